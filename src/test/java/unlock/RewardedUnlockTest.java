/*
 * Taps the lock icon of a video-locked material and checks the rewarded-ad result through the
 * AdNetwork test switches. A watched ad adds the file name to UnlockStats, both in memory and in
 * the "UnlockManager.unlockedMaterialFileNameList" preference set. It also adds one to today's
 * count, sets the type to 0 and hides the icon. An ad closed early, or no ad at all, unlocks
 * nothing and shows the matching toast.
 */
package unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belbelor.slime.unity.MainActivity;
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adnetwork.AdNetwork;
import app.api.Material2;
import app.guide.ui.UnlockManager;
import app.guide.ui.UnlockStats;

/** Job 2: the lock icon of a video material shows a rewarded ad; a watched one unlocks the material for good. */
@RunWith(RobolectricTestRunner.class)
public class RewardedUnlockTest {
    private MainActivity activity;
    private Material2 material;

    @Before
    public void setUp() {
        UnlockTestSupport.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        material = UnlockTestSupport.videoMaterial(0);
        // status.fileName is pointed at this material so the unlock that follows the ad applies to
        // it.
        activity.status.fileName = material.getFileName();
    }

    /** Shows the material's lock icon and taps it. */
    private void tapLockIcon() {
        // Opening the material first puts the icon into its locked state, so the tap reaches the
        // unlock path.
        UnlockManager.INSTANCE.openMaterial(material.getFileName(), false);
        activity.findViewById(R.id.main_unlock_icon_container).performClick();
        // Idling runs the posted ad callbacks and toasts before the assertions.
        UnlockTestSupport.idle();
    }

    @Test
    public void watchedAdUnlocksForGood() {
        tapLockIcon();

        assertTrue(AdNetwork.getShown().contains("rewarded"));
        assertTrue(UnlockStats.unlockedFileNames.contains(material.getFileName()));
        // The preference set is checked as well as the in-memory set, so the unlock is shown to
        // survive a restart.
        assertTrue(UnlockStats.prefs.getStringSet("UnlockManager.unlockedMaterialFileNameList").contains(material.getFileName()));
        assertEquals(1, UnlockStats.getTodayUnlockCount());
        assertEquals(Integer.valueOf(0), material.getType());
        assertEquals(View.GONE, activity.findViewById(R.id.main_unlock_icon_container).getVisibility());
        // The toast reports today's count, which is 1 after this first unlock.
        assertEquals("1 slime unlocked within today", UnlockTestSupport.lastToastText());
    }

    @Test
    public void adClosedEarlyUnlocksNothing() {
        // With watch-to-end off, the rewarded ad is shown but closed early.
        AdNetwork.setWatchToEnd(false);
        tapLockIcon();

        assertFalse(UnlockStats.unlockedFileNames.contains(material.getFileName()));
        assertEquals(0, UnlockStats.getTodayUnlockCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_unlock_icon_container).getVisibility());
        assertEquals(activity.getString(R.string.video_ad_unlock_fail_to_unlock_slimes), UnlockTestSupport.lastToastText());
    }

    @Test
    public void noAdShowsNotReady() {
        // With fill off, no ad is available, so the tap ends in the not-ready toast.
        AdNetwork.setFill(false);
        tapLockIcon();

        assertFalse(UnlockStats.unlockedFileNames.contains(material.getFileName()));
        assertEquals(activity.getString(R.string.video_ad_is_not_ready), UnlockTestSupport.lastToastText());
    }
}
