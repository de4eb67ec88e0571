/*
 * Pins down the rules the VIP flows rest on by calling VipManager and MainActivity.VipRequests
 * directly, with configs built by VipTestSupport.launch. The page style is checked by reading the
 * launchType extra that openUnlockVip puts on the intent it starts from a plain host activity,
 * then building UnlockVipActivity from that intent. The launch-page tests change one input at a
 * time from a passing case. The draw tests set VipManager.randomSeed and the control section's
 * probability by hand to trace when a call draws again and when it reuses the kept result.
 */
package vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belbelor.slime.unity.MainActivity;
import com.belbelor.slime.unity.common.vip.UnlockVipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.guide.ui.VipManager;
import app.ui.layout.UnlockFragment;
import app.ui.layout.UnlockFragment2;
import app.ui.layout.VipUnlockFragment;
import app.vip.status.VipStatus;

/** The rules the VIP jobs rest on: the style choice, the launch-page rule and the start-without-VIP draw. */
@RunWith(RobolectricTestRunner.class)
public class VipRulesTest {
    private Activity host;

    @Before
    public void setUp() {
        VipTestSupport.reset();
        // A bare Activity starts nothing while it sets up, so the next started intent is always
        // the one the call under test made.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Styles 0, 1 and 2 open UnlockFragment, UnlockFragment2 and VipUnlockFragment; 3 or no config opens nothing. */
    @Test
    public void styleChoosesThePage() {
        Class<?>[] pages = {UnlockFragment.class, UnlockFragment2.class, VipUnlockFragment.class};
        for (int style = 0; style < 3; style++) {
            VipManager.config = VipTestSupport.launch(false, 0, 0, style, false);
            VipManager.openUnlockVip(host, VipManager.VipSource.RESOURCEVIP, null, 222, false, false, 0);
            // getNextStartedActivityForResult removes the entry it returns, so each round sees
            // only its own start.
            Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
            assertEquals(style, intent.getIntExtra("launchType", -1));
            UnlockVipActivity page = VipTestSupport.start(UnlockVipActivity.class, intent).get();
            assertEquals(pages[style], VipTestSupport.page(page).getClass());
        }
        VipManager.config = VipTestSupport.launch(false, 0, 0, 3, false);
        VipManager.openUnlockVip(host, VipManager.VipSource.RESOURCEVIP, null, 222, false, false, 0);
        // This is null, not a stale intent, because every earlier round already took its own
        // entry.
        assertNull(shadowOf(host).getNextStartedActivityForResult());
        VipManager.config = null;
        VipManager.openUnlockVip(host, VipManager.VipSource.RESOURCEVIP, null, 222, false, false, 0);
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }

    /** The launch page needs the config's has_launch_vip, a user who is not VIP, and the first start in the process. */
    @Test
    public void launchPageRule() {
        VipManager.config = VipTestSupport.launch(true, 0, 0, 0, false);
        // reset leaves firstLaunch true and the user not VIP, so has_launch_vip alone decides this
        // case.
        assertTrue(MainActivity.VipRequests.shouldOpenLaunchVip());

        VipStatus.INSTANCE.setVipForTest(true);
        assertFalse(MainActivity.VipRequests.shouldOpenLaunchVip());
        // Cleared again so each later case fails for its own input only.
        VipStatus.INSTANCE.setVipForTest(false);

        VipManager.config = VipTestSupport.launch(false, 0, 0, 0, false);
        assertFalse(MainActivity.VipRequests.shouldOpenLaunchVip());

        VipManager.config = VipTestSupport.launch(true, 0, 0, 0, false);
        VipManager.firstLaunch = false;
        assertFalse(MainActivity.VipRequests.shouldOpenLaunchVip());
    }

    /** Edge: the page shows once per process; MainActivity consumes the first-start flag when it opens it. */
    @Test
    public void launchPageShowsOncePerProcess() {
        VipManager.config = VipTestSupport.launch(true, 0, 0, 0, false);
        // There is no page check here. Starting MainActivity with has_launch_vip on and
        // firstLaunch still true from reset is enough to spend the flag.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(VipManager.firstLaunch);
        assertFalse(MainActivity.VipRequests.shouldOpenLaunchVip());
    }

    /** No config, the config's start_whithout_vip flag, or no control section: start without VIP outright. */
    @Test
    public void startWithoutVipWithoutADraw() {
        VipManager.config = null;
        assertTrue(VipManager.shouldStartWithoutVip());
        VipManager.config = VipTestSupport.launch(false, 0, 0, 0, true);
        assertTrue(VipManager.shouldStartWithoutVip());
        VipManager.config = VipTestSupport.launch(false, 0, 0, 0, false);
        VipManager.adConfig = null;
        assertTrue(VipManager.shouldStartWithoutVip());
    }

    /** The draw passes seeds below the probability (edge: a seed equal to it fails) and is kept until the probability rises. */
    @Test
    public void startWithoutVipDraw() {
        VipManager.config = VipTestSupport.launch(false, 0, 0, 0, false);
        // Seed 30 against probability 30: 30 < 30 is false, so the draw fails.
        VipManager.randomSeed = 30;
        VipManager.adConfig.setStartWithoutVipProbability(30);
        assertFalse(VipManager.shouldStartWithoutVip());
        // The same probability again: no new draw.
        VipManager.randomSeed = 0;
        assertFalse(VipManager.shouldStartWithoutVip());
        // A higher probability draws again; a pass is kept from then on.
        VipManager.randomSeed = 30;
        // 31 is above the 30 last drawn for, so it draws again, and 30 < 31 passes.
        VipManager.adConfig.setStartWithoutVipProbability(31);
        assertTrue(VipManager.shouldStartWithoutVip());
        // Lowering the probability to 0 does not draw again; the kept pass stands.
        VipManager.adConfig.setStartWithoutVipProbability(0);
        assertTrue(VipManager.shouldStartWithoutVip());
    }
}
