/*
 * Exercises the rate-to-unlock flow. RateFragment's get button leads to RateTipsFragment, whose
 * get button opens the store and records the request time in ActivityHelper and the requesting
 * activity in the "package_rate_context" preference. A return through pause and resume is judged
 * by how long the user was away: 14 s marks the app rated and unlocks StarUnlock, while 12 s does
 * not and clears the request time. Closing either dialog clears the pending request.
 */
package unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.belbelor.slime.unity.MainActivity;
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ActivityHelper;
import app.StarUnlock;
import app.ui.rate.RateFragment;
import app.ui.rate.RateTipsFragment;

/** Job 4 and the "more than 13 s away" rule: rating from the rate dialogs, and what coming back counts as. */
@RunWith(RobolectricTestRunner.class)
public class RateUnlockTest {
    /**
     * The controller is kept so the tests can pause and resume the same activity instance, which
     * is how a return from the store is simulated.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        UnlockTestSupport.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private DialogFragment show(DialogFragment dialog, String tag) {
        dialog.show(activity.getSupportFragmentManager(), tag);
        // Idling the main looper lets the fragment transaction commit, so requireView() works
        // right after.
        UnlockTestSupport.idle();
        return dialog;
    }

    private String rateContext() {
        return SPUtils.getInstance().getString(AppUtils.getAppPackageName() + "_rate_context", "");
    }

    /** Leaves the app right after the rate request and comes back awayMs later. */
    private void comeBackAfter(long awayMs) {
        // Backdating the request time by awayMs makes the next resume look like a return after
        // that long, without waiting.
        ActivityHelper.setRateTime(System.currentTimeMillis() - awayMs);
        controller.pause().resume();
        UnlockTestSupport.idle();
    }

    @Test
    public void rateDialogsOpenTheStoreAndRecordTheRequest() {
        DialogFragment rate = show(RateFragment.newInstance("file:///android_asset/none.png"), "lockIcon");
        rate.requireView().findViewById(R.id.iv_get).performClick();
        UnlockTestSupport.idle();
        // The tips dialog is found by the tag "rateTips", so the rate dialog must use that tag
        // when it shows it.
        DialogFragment tips = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("rateTips");
        tips.requireView().findViewById(R.id.iv_get).performClick();
        UnlockTestSupport.idle();

        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
        assertTrue(ActivityHelper.getRateRequestTime() > 0);
        assertEquals(MainActivity.class.getName(), rateContext());

        // 14 s is just past the 13 s threshold, so this counts as rated; the next test's 12 s
        // falls below it.
        comeBackAfter(14_000L);
        assertTrue(ActivityHelper.isRated());
        assertTrue(StarUnlock.isUnlocked());
        assertEquals(activity.getString(R.string.rate_success_to_unlock_slimes), UnlockTestSupport.lastToastText());
        // The rate context is emptied once a return has been judged.
        assertEquals("", rateContext());
    }

    @Test
    public void backWithinThirteenSecondsIsNotRated() {
        // Only the activity name is set here; the request time comes from comeBackAfter, which
        // puts it 12 s in the past.
        ActivityHelper.setRateActivity(MainActivity.class.getName());
        comeBackAfter(12_000L);
        assertFalse(ActivityHelper.isRated());
        assertFalse(StarUnlock.isUnlocked());
        assertEquals(0L, ActivityHelper.getRateRequestTime());
        assertEquals(activity.getString(R.string.rate_fail_to_unlock_slimes), UnlockTestSupport.lastToastText());
    }

    @Test
    public void closingEitherDialogClearsThePendingRate() {
        // Both dialogs start from the same pending state, which is set again before each one, so
        // each close must clear it on its own.
        DialogFragment[] dialogs = {RateFragment.newInstance(null), new RateTipsFragment()};
        for (DialogFragment dialog : dialogs) {
            ActivityHelper.setRateTime(123L);
            ActivityHelper.setRateActivity(MainActivity.class.getName());
            show(dialog, "rate").requireView().findViewById(R.id.iv_close).performClick();
            UnlockTestSupport.idle();
            assertEquals(0L, ActivityHelper.getRateRequestTime());
            assertEquals("", rateContext());
        }
    }
}
