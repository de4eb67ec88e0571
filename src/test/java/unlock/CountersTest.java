/*
 * Checks that the counter setters on the handler singletons store their values under "Class.field"
 * preference keys. It also checks that the readers get those values back the way a restarted app
 * would, and that the fourth slime play shows one interstitial. The handlers and preferences are
 * process-wide and outlive a test, so each test first calls UnlockTestSupport.reset and then
 * builds MainActivity.
 */
package unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.blankj.utilcode.util.SPUtils;
import com.belbelor.slime.unity.MainActivity;

import adnetwork.AdNetwork;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ActivityHelper;
import app.api.PrefLazyValue;
import app.guide.ui.AppOpenHandler;
import app.guide.ui.FallbackCountReader;
import app.api.ASMRApi;
import app.api.Material2;
import app.guide.ui.HomeActions;
import app.guide.ui.PageOpenHandler;
import app.guide.ui.PlayingSlimeHandler;
import app.guide.ui.SpCountReader;

/** Job 5: the open and play counters are saved in preferences and read back as after a restart; interstitials. */
@RunWith(RobolectricTestRunner.class)
public class CountersTest {
    private Activity activity;

    @Before
    public void setUp() {
        UnlockTestSupport.reset();
        // setup() takes the activity through create, start and resume, so the tests run against a
        // fully started home screen.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void countersAreSavedAndReadBack() {
        SPUtils sp = SPUtils.getInstance();
        PageOpenHandler.INSTANCE.setOpenCreateTimes(3);
        PageOpenHandler.INSTANCE.setOpenSettingsTimes(4);
        PageOpenHandler.INSTANCE.setOpenVideoUnLockTimes(5);
        AppOpenHandler.INSTANCE.setOpenAppTimes2(6);
        PlayingSlimeHandler.INSTANCE.setPlayingTimes(7);

        // What a restarted app reads: the stored value through the same readers the counters use.
        String video = "PageOpenHandler.openVideoUnLockTimes";
        // The PrefLazyValue wraps an SpCountReader for the same key with default 0. It must return
        // the 5 written by setOpenVideoUnLockTimes, so the key has to match the setter's storage
        // key exactly.
        assertEquals(5, new PrefLazyValue(sp, video, new SpCountReader(7, sp, video), 0).invoke());
        assertEquals(3, new SpCountReader(14, sp, "PageOpenHandler.openCreateTimes").invoke());
        assertEquals(4, new SpCountReader(0, sp, "PageOpenHandler.openSettingsTimes").invoke());
        // The String reader gives the stored text.
        sp.put("PageOpenHandler.openSettingsTimes", "8");
        assertEquals("8", new SpCountReader(5, sp, "PageOpenHandler.openSettingsTimes").invoke());
        assertEquals(6, sp.getInt("AppOpenHandler.openAppTimes"));
        assertEquals(7, sp.getInt("PlayingSlimeHandler.playingTimes"));
        // A counter never written reads as 0.
        sp.remove(video);
        assertEquals(0, new PrefLazyValue(sp, video, new SpCountReader(7, sp, video), 0).invoke());
        // A value that is not JSON falls back to the default.
        sp.put(video, "not json");
        assertEquals(0, new FallbackCountReader(1, sp, video, 0).invoke());
    }

    @Test
    public void everyFourthPlayShowsAnInterstitial() {
        // Starting from 0 plays fixes when the ad appears: plays 1 to 3 show nothing and play 4
        // shows one. A count carried over from another test would move the trigger.
        PlayingSlimeHandler.INSTANCE.setPlayingTimes(0);
        AdNetwork.getShown().clear();
        // HomeActions is built over the same material list that the tapped item comes from.
        HomeActions actions = new HomeActions((MainActivity) activity, ASMRApi.INSTANCE.getMaterialList());
        Material2 material = ASMRApi.INSTANCE.getMaterialList().get(0).getList().get(0);
        for (int play = 1; play <= 3; play++) actions.showItem(material);
        assertFalse(AdNetwork.getShown().contains("interstitial"));
        actions.showItem(material);
        // Counting with frequency rather than contains also catches a second interstitial shown by
        // the same tap.
        assertEquals(1, Collections.frequency(AdNetwork.getShown(), "interstitial"));
    }
}
