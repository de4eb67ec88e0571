/*
 * Runs the two-plan VIP page end to end under Robolectric. The test sets a config with resource
 * style 2 and opens the resource VIP from MainActivity. It then builds UnlockVipActivity from the
 * exact intent MainActivity started, so the page gets the extras the app sent. Selection is
 * checked by clicking the plan containers and reading the selected state of each container and
 * mark, the vibrator shadow, and the resource behind the sound icon.
 */
package vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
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

import app.guide.ui.VipManager;
import app.ui.layout.VipUnlockFragment;

/** Job 2: the two-plan page (style 2) starts on the second plan; a tap selects a plan and its mark and vibrates; its sound icon follows the toggle. */
@RunWith(RobolectricTestRunner.class)
public class VipPlansTest {

    @Before
    public void setUp() {
        VipTestSupport.reset();
    }

    @Test
    public void tappingAPlanSelectsItAndVibrates() {
        // The arguments are hasLaunchVip, launchStyle, funcStyle, resourceStyle and
        // startWithoutVip. Only resourceStyle is 2, and that style picks the two-plan page for
        // openResourceVip.
        VipManager.config = VipTestSupport.launch(false, 0, 0, 2, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openResourceVip();
        // nextStarted skips the activities MainActivity started while it set up. Building the page
        // from the returned intent gives it the same extras as in the app, such as launchType.
        UnlockVipActivity page = VipTestSupport.start(UnlockVipActivity.class,
                VipTestSupport.nextStarted(main, UnlockVipActivity.class).intent).get();
        assertTrue(VipTestSupport.page(page) instanceof VipUnlockFragment);

        // The second plan starts selected.
        assertFalse(page.findViewById(R.id.constraintLayout2).isSelected());
        assertTrue(page.findViewById(R.id.constraintLayout3).isSelected());

        // performClick runs the click listener at once, so the selection can be read on the next
        // line.
        page.findViewById(R.id.constraintLayout2).performClick();
        assertTrue(page.findViewById(R.id.constraintLayout2).isSelected());
        assertTrue(page.findViewById(R.id.imageView24).isSelected());
        assertFalse(page.findViewById(R.id.constraintLayout3).isSelected());
        assertFalse(page.findViewById(R.id.imageView25).isSelected());
        assertEquals("CONTINUE", ((TextView) page.findViewById(R.id.textView13)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.bottom_text)).getText().toString().contains("Privacy Policy."));
        Vibrator vibrator = (Vibrator) page.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        page.findViewById(R.id.constraintLayout3).performClick();
        assertTrue(page.findViewById(R.id.constraintLayout3).isSelected());
        assertTrue(page.findViewById(R.id.imageView25).isSelected());
        assertFalse(page.findViewById(R.id.imageView24).isSelected());

        // The sound icon reads as the page's toggle sets it: ic_vip_mute while the sound is on.
        ImageView volume = page.findViewById(R.id.is_play_volume);
        // getCreatedFromResId names the resource the drawable was loaded from, so the icon is
        // compared by resource and not by pixels.
        assertEquals(R.mipmap.ic_vip_mute, shadowOf(volume.getDrawable()).getCreatedFromResId());
        volume.performClick();
        assertEquals(R.mipmap.ic_vip_volume, shadowOf(volume.getDrawable()).getCreatedFromResId());
    }
}
