/*
 * Checks what MainActivity does when a VIP page it started for a result comes back. Each test
 * opens the page and takes the started intent with nextStarted. It then hands MainActivity an OK
 * result with vip_result false through its shadow, so no page is ever built. Whether the function
 * or item is offered again then follows VipStatus, which the tests flip between rounds.
 */
package vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.belbelor.slime.unity.MainActivity;
import com.belbelor.slime.unity.common.vip.UnlockVipActivity;
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import app.vip.status.VipStatus;

/** Job 4: after a VIP page closes, what opened it is offered again only when the user is VIP. */
@RunWith(RobolectricTestRunner.class)
public class VipResultTest {

    @Before
    public void setUp() {
        VipTestSupport.reset();
    }

    /** 444 from the autoplay button: autoplay starts only for a VIP user. */
    @Test
    public void functionIsOfferedAgainOnlyToAVipUser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.autoPlayIcon = new ImageView(main);
        main.setStartVipType(MainActivity.StartType.START_AUTO_PLAY);
        main.openFuncVip();
        ShadowActivity.IntentForResult page = VipTestSupport.nextStarted(main, UnlockVipActivity.class);

        // receiveResult looks up the request code recorded for this intent and calls
        // MainActivity's result handling with it, as if the page had finished.
        shadowOf(main).receiveResult(page.intent, Activity.RESULT_OK, new Intent().putExtra("vip_result", false));
        assertFalse(unitySaid("startAutoPlay"));

        main.openFuncVip();
        page = VipTestSupport.nextStarted(main, UnlockVipActivity.class);
        // VIP is set after the page opened but before its result, and the result's own vip_result
        // stays false. So the status must be read when the result arrives, not when the page was
        // started.
        VipStatus.INSTANCE.setVipForTest(true);
        shadowOf(main).receiveResult(page.intent, Activity.RESULT_OK, new Intent().putExtra("vip_result", false));
        assertTrue(unitySaid("startAutoPlay"));
    }

    /** 222 from the lock icon: the lock is lifted only for a VIP user. */
    @Test
    public void itemIsOfferedAgainOnlyToAVipUser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View lock = main.findViewById(R.id.main_unlock_icon_container);
        lock.setVisibility(View.VISIBLE);
        main.openResourceVip();
        ShadowActivity.IntentForResult page = VipTestSupport.nextStarted(main, UnlockVipActivity.class);
        // The result is routed back by this code, so the resource entry point must use 222.
        assertEquals(222, page.requestCode);

        shadowOf(main).receiveResult(page.intent, Activity.RESULT_OK, new Intent().putExtra("vip_result", false));
        assertEquals(View.VISIBLE, lock.getVisibility());

        // Unlike the autoplay test, VIP is set here before the page opens.
        VipStatus.INSTANCE.setVipForTest(true);
        main.openResourceVip();
        page = VipTestSupport.nextStarted(main, UnlockVipActivity.class);
        shadowOf(main).receiveResult(page.intent, Activity.RESULT_OK, new Intent().putExtra("vip_result", false));
        assertFalse(VipTestSupport.visible(lock));
    }

    /**
     * Unity messages are seen only as log lines under UnityPlayer.TAG. Any message containing the
     * method name counts, so a longer name that includes it also matches.
     */
    private static boolean unitySaid(String method) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            if (item.msg.contains(method)) return true;
        }
        return false;
    }
}
