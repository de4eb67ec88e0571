/*
 * Drives the VIP launch flow through VipManager.config, built by VipTestSupport.launch. Starting
 * MainActivity opens UnlockVipActivity for request 333 with the configured launchType and isGuide.
 * A result with vip_result=false is followed by RetryVipActivity for request 334, whose retryCat
 * extra chooses the page fragment. A VIP user gets no launch page, and the label on the guide
 * retry page (556) follows the start-without-VIP setting. The config, adConfig and VIP status are
 * static, so VipTestSupport.reset runs before each test.
 */
package vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belbelor.slime.unity.MainActivity;
import com.belbelor.slime.unity.common.vip.RetryVipActivity;
import com.belbelor.slime.unity.common.vip.UnlockVipActivity;
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.guide.ui.VipManager;
import app.vip.status.VipStatus;
import app.vip.ui.AreYouSureFragment;
import app.vip.ui.NoChargeFragment;

/** Job 3: the launch VIP page at start, its retry page when it closes without VIP, and the guide retry page. */
@RunWith(RobolectricTestRunner.class)
public class LaunchVipTest {

    @Before
    public void setUp() {
        VipTestSupport.reset();
    }

    @Test
    public void launchPageAtStartIsFollowedByItsRetryPage() {
        // The 2 passed here is expected back as the launch intent's launchType extra.
        VipManager.config = VipTestSupport.launch(true, 2, 0, 0, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShadowActivity.IntentForResult launch = VipTestSupport.nextStarted(main, UnlockVipActivity.class);
        assertEquals(333, launch.requestCode);
        assertEquals(2, launch.intent.getIntExtra("launchType", -1));
        assertTrue(launch.intent.getBooleanExtra("isGuide", false));

        // The launch page closes without VIP: the retry page (AreYouSureFragment) follows as 334.
        shadowOf(main).receiveResult(launch.intent, Activity.RESULT_OK, new Intent().putExtra("vip_result", false));
        ShadowActivity.IntentForResult retry = VipTestSupport.nextStarted(main, RetryVipActivity.class);
        assertEquals(334, retry.requestCode);
        assertEquals(0, retry.intent.getIntExtra("retryCat", -1));

        // The retry intent captured from MainActivity is used to start the page, so the page sees
        // exactly the extras MainActivity sent.
        RetryVipActivity retryPage = VipTestSupport.start(RetryVipActivity.class, retry.intent).get();
        assertTrue(VipTestSupport.page(retryPage) instanceof AreYouSureFragment);
        retryPage.findViewById(R.id.iv_close).performClick();
        assertTrue(retryPage.isFinishing());
        // Closing the retry page still reports RESULT_OK to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(retryPage).getResultCode());
    }

    @Test
    public void noLaunchPageForAVipUser() {
        VipManager.config = VipTestSupport.launch(true, 0, 0, 0, false);
        VipStatus.INSTANCE.setVipForTest(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShadowActivity.IntentForResult started;
        // Every started-for-result intent is drained and the test fails if any of them targets
        // UnlockVipActivity; an empty queue passes.
        while ((started = shadowOf(main).getNextStartedActivityForResult()) != null) {
            assertFalse(UnlockVipActivity.class.getName().equals(started.intent.getComponent().getClassName()));
        }
    }

    /** The guide retry page (556, RETRYGUIDEVIP): its label follows shouldStartWithoutVip, and it closes with RESULT_OK. */
    @Test
    public void guideRetryPageLabelAndClose() {
        // With the last launch argument true, the label must read "Continue with the limited
        // version"; the last test passes false and gets "Not Now".
        VipManager.config = VipTestSupport.launch(false, 0, 0, 0, true);
        // A plain Activity is enough as host, so startRetryVip is tested without MainActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VipManager.startRetryVip(host, VipManager.RetryCategory.RETRYGUIDEVIP);
        ShadowActivity.IntentForResult retry = VipTestSupport.nextStarted(host, RetryVipActivity.class);
        assertEquals(556, retry.requestCode);

        RetryVipActivity page = VipTestSupport.start(RetryVipActivity.class, retry.intent).get();
        assertTrue(VipTestSupport.page(page) instanceof NoChargeFragment);
        TextView label = page.findViewById(R.id.vip_des);
        assertEquals("Continue with the limited version", label.getText().toString());

        // The label itself acts as the close control, ending the page with RESULT_OK.
        label.performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void guideRetryPageSaysNotNowWhenTheDrawSaysNo() {
        VipManager.config = VipTestSupport.launch(false, 0, 0, 0, false);
        // The start-without-VIP probability is set to 0 on the shared adConfig, and the test
        // relies on this for the "Not Now" label.
        VipManager.adConfig.setStartWithoutVipProbability(0);
        // retryCat 1 is set by hand and the page is started directly, without a host starting it
        // for a result.
        Intent intent = new Intent().putExtra("retryCat", 1);
        RetryVipActivity page = VipTestSupport.start(RetryVipActivity.class, intent).get();
        assertEquals("Not Now", ((TextView) page.findViewById(R.id.vip_des)).getText().toString());
    }
}
