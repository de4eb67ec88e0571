/*
 * Opens VideoUnLockActivity with the material parcelled under "mtr" and checks its buttons.
 * imageView22 plays the ad and, when it is watched, finishes with RESULT_OK and the material back
 * under "mtr"; imageView18 finishes cancelled. An ad closed early leaves the page open with a
 * failure toast. The page's result is then fed to MainActivity for request 111 to show the unlock,
 * and PageOpenHandler's open count drives an interstitial on the second opening.
 */
package unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belbelor.slime.ad.VideoUnLockActivity;
import com.belbelor.slime.unity.MainActivity;
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import adnetwork.AdNetwork;
import app.api.Material2;
import app.guide.ui.PageOpenHandler;
import app.guide.ui.UnlockStats;

/** Job 3: the video-unlock page returns the material when its ad was watched; MainActivity unlocks on result 111. */
@RunWith(RobolectricTestRunner.class)
public class VideoUnlockPageTest {
    private MainActivity main;
    private Material2 material;

    @Before
    public void setUp() {
        UnlockTestSupport.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        material = UnlockTestSupport.videoMaterial(0);
        // main.status.fileName is pointed at the material, matching MainActivity's state when it
        // opens this page.
        main.status.fileName = material.getFileName();
    }

    private Intent pageIntent() {
        // Each call builds a new intent, so the two openings and the replayed result all start
        // from the same extras.
        return new Intent(main, VideoUnLockActivity.class).putExtra("mtr", material);
    }

    private VideoUnLockActivity openPage() {
        return Robolectric.buildActivity(VideoUnLockActivity.class, pageIntent()).setup().get();
    }

    @Test
    public void watchedAdReturnsTheMaterialAndMainUnlocksIt() {
        VideoUnLockActivity page = openPage();
        page.findViewById(R.id.imageView22).performClick();
        UnlockTestSupport.idle();

        ShadowActivity shadow = shadowOf(page);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The returned material is compared by file name, not by identity.
        Material2 returned = shadow.getResultIntent().getParcelableExtra("mtr");
        assertNotNull(returned);
        assertEquals(material.getFileName(), returned.getFileName());

        // startActivityForResult records request 111 for this intent. receiveResult looks that
        // request code up by a matching intent and delivers the page's result intent to
        // MainActivity with it.
        main.startActivityForResult(pageIntent(), 111);
        shadowOf(main).receiveResult(pageIntent(), Activity.RESULT_OK, shadow.getResultIntent());
        assertTrue(UnlockStats.unlockedFileNames.contains(material.getFileName()));
    }

    @Test
    public void closeReturnsCancelled() {
        VideoUnLockActivity page = openPage();
        page.findViewById(R.id.imageView18).performClick();
        UnlockTestSupport.idle();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertFalse(UnlockStats.unlockedFileNames.contains(material.getFileName()));
    }

    @Test
    public void adClosedEarlyKeepsThePageOpen() {
        AdNetwork.setWatchToEnd(false);
        VideoUnLockActivity page = openPage();
        page.findViewById(R.id.imageView22).performClick();
        UnlockTestSupport.idle();

        assertFalse(page.isFinishing());
        assertEquals(page.getString(R.string.video_ad_unlock_fail_to_unlock_slimes), UnlockTestSupport.lastToastText());
    }

    @Test
    public void everySecondOpeningShowsAnInterstitial() {
        // The open count starts at 0, so the first opening makes it 1 (no interstitial) and the
        // second makes it 2 (interstitial), which matches the final assertion.
        PageOpenHandler.INSTANCE.setOpenVideoUnLockTimes(0);
        openPage();
        assertFalse(AdNetwork.getShown().contains("interstitial"));
        openPage();
        assertTrue(AdNetwork.getShown().contains("interstitial"));
        assertEquals(2, PageOpenHandler.INSTANCE.getOpenVideoUnLockTimes());
    }
}
