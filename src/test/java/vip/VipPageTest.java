/*
 * Opens UnlockVipActivity either from MainActivity's openResourceVip and openFuncVip, or straight
 * from pageIntent. The launchType extra picks UnlockFragment (0) or UnlockFragment2 (1). The
 * page's video plays and has a mute toggle, the footer links open Terms of Use and Privacy Policy,
 * and the close button shows at once outside the guide flow but only after a delay inside it.
 * Closing reports RESULT_OK with vip_result=false, and a VIP user sees a subscribed state.
 * VipManager's static fields are reset before each test, and some tests then overwrite them.
 */
package vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbelor.slime.unity.MainActivity;
import com.belbelor.slime.unity.common.vip.UnlockVipActivity;
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import app.guide.ui.VipManager;
import app.ui.layout.UnlockFragment;
import app.ui.layout.UnlockFragment2;
import app.vip.status.VipStatus;

/** Job 1: a VIP page opened from the home screen plays its video, links its terms and closes with vip_result=false. */
@RunWith(RobolectricTestRunner.class)
public class VipPageTest {

    @Before
    public void setUp() {
        VipTestSupport.reset();
    }

    /** openResourceVip asks for request 222 in the resource style; the page closes with RESULT_OK, vip_result=false. */
    @Test
    public void resourceVipPageOpensInItsStyleAndCloses() {
        // Both MainActivity entry points use the same config; only the method called differs,
        // giving request 222 here and 444 below.
        VipManager.config = VipTestSupport.launch(false, 0, 1, 0, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openResourceVip();

        ShadowActivity.IntentForResult started = VipTestSupport.nextStarted(main, UnlockVipActivity.class);
        assertEquals(222, started.requestCode);
        assertEquals(0, started.intent.getIntExtra("launchType", -1));

        UnlockVipActivity page = VipTestSupport.start(UnlockVipActivity.class, started.intent).get();
        UnlockFragment fragment = (UnlockFragment) VipTestSupport.page(page);
        // Playback is checked after the main looper is drained, so queued start-up work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fragment.videoPlayer);
        assertTrue(fragment.videoPlayer.mediaPlayer.isPlaying());
        // Outside the guide flow the close button is visible right after the page starts.
        assertTrue(VipTestSupport.visible(page.findViewById(R.id.imageView181)));
        assertTrue(((TextView) page.findViewById(R.id.bottom_text)).getText().toString().contains("Terms of Use"));

        page.findViewById(R.id.imageView181).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertFalse(shadowOf(page).getResultIntent().getBooleanExtra("vip_result", true));
        assertTrue(VipTestSupport.unityClosedVip());
    }

    /** openFuncVip asks for request 444 in the function style (1 = UnlockFragment2). */
    @Test
    public void funcVipPageUsesTheFunctionStyle() {
        VipManager.config = VipTestSupport.launch(false, 0, 1, 0, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openFuncVip();

        ShadowActivity.IntentForResult started = VipTestSupport.nextStarted(main, UnlockVipActivity.class);
        assertEquals(444, started.requestCode);
        UnlockVipActivity page = VipTestSupport.start(UnlockVipActivity.class, started.intent).get();
        assertTrue(VipTestSupport.page(page) instanceof UnlockFragment2);
        assertTrue(VipTestSupport.visible(page.findViewById(R.id.imageView18)));
    }

    /** The sound toggle mutes and unmutes the video and swaps the icon; the footer opens Terms and Privacy. */
    @Test
    public void muteToggleAndFooterLinks() {
        // The page is started straight from pageIntent with style 0 and no guide flow, so it does
        // not depend on MainActivity.
        UnlockVipActivity page = VipTestSupport.start(UnlockVipActivity.class, pageIntent(0, false)).get();
        UnlockFragment fragment = (UnlockFragment) VipTestSupport.page(page);
        ImageView volume = page.findViewById(R.id.is_play_volume);

        volume.performClick();
        assertFalse(fragment.videoPlayer.isSoundOn());
        // getCreatedFromResId tells which mipmap the icon drawable was loaded from after the first
        // tap.
        assertEquals(R.mipmap.ic_vip_mute, shadowOf(volume.getDrawable()).getCreatedFromResId());
        volume.performClick();
        assertTrue(fragment.videoPlayer.isSoundOn());

        TextView footer = page.findViewById(R.id.bottom_text);
        // Each link is tapped by its visible text and must start one ACTION_VIEW intent, taken in
        // order from the started-activity queue.
        VipTestSupport.tapLink(footer, "Terms of Use");
        Intent terms = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(Uri.parse("https://docs.example/terms-of-use"), terms.getData());
        VipTestSupport.tapLink(footer, "Privacy Policy");
        assertEquals(Uri.parse("https://docs.example/privacy-policy"), shadowOf(page).getNextStartedActivity().getData());
    }

    /** In the guide flow the close button waits for the config's delay (wanliuType 0, as the launch page is opened: the launch delay on a first launch). */
    @Test
    public void guideFlowShowsCloseAfterTheDelay() {
        // A first launch with wanliuType 0 is expected to wait 2000 ms: the button is still hidden
        // after 1500 ms and shown once another 500 ms has passed.
        VipManager.isFirstLaunch = true;
        Intent intent = pageIntent(0, true).putExtra("wanliuType", 0);
        UnlockVipActivity page = VipTestSupport.start(UnlockVipActivity.class, intent).get();

        assertFalse(VipTestSupport.visible(page.findViewById(R.id.imageView181)));
        // Starting the page takes a few frames of the 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(VipTestSupport.visible(page.findViewById(R.id.imageView181)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(VipTestSupport.visible(page.findViewById(R.id.imageView181)));
    }

    /** A first launch whose settings had no control config: the guide page opens and its close waits the default 3000 ms. */
    @Test
    public void guideFlowWithoutControlConfigWaitsTheDefault() {
        VipManager.isFirstLaunch = true;
        // A null adConfig means no control config, so the 3000 ms default applies: hidden at 2500
        // ms, shown at 3000 ms.
        VipManager.adConfig = null;
        UnlockVipActivity page = VipTestSupport.start(UnlockVipActivity.class, pageIntent(0, true).putExtra("wanliuType", 1)).get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(VipTestSupport.visible(page.findViewById(R.id.imageView181)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(VipTestSupport.visible(page.findViewById(R.id.imageView181)));
    }

    /** A VIP user (the billing stand-in set by the test) sees the subscribed state; the start button takes no clicks. */
    @Test
    public void vipUserSeesSubscribed() {
        // VIP is set before the page starts, so the page is built in the subscribed state.
        VipStatus.INSTANCE.setVipForTest(true);
        UnlockVipActivity page = VipTestSupport.start(UnlockVipActivity.class, pageIntent(0, false)).get();

        assertEquals("SUBSCRIBED", ((TextView) page.findViewById(R.id.textView13)).getText().toString());
        assertFalse(page.findViewById(R.id.imageView21).isClickable());
        assertFalse(VipTestSupport.visible(page.findViewById(R.id.imageView17)));
    }

    /**
     * The component is given as a package and class name, so the intent needs no Context; style
     * goes in launchType and guide in isGuide, the same extras MainActivity sends.
     */
    static Intent pageIntent(int style, boolean guide) {
        return new Intent().setClassName("com.game.play.slime.diy.slimy.simulator.asmr.smash.free",
                UnlockVipActivity.class.getName()).putExtra("launchType", style).putExtra("isGuide", guide);
    }
}
