/*
 * Tests the settings screen, opened either from the home panel through HomeActions.stopAnimation
 * or built directly. The @Before gives the media player info for every source, clears the
 * process-wide recommended app and its stored index, and resets shared statics. Each test then
 * clicks views by id and checks the intents started, the stored settings, the engine log and
 * analytics counts.
 */
package create;

import static create.CreateTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.belbelor.slime.unity.MainActivity;
import com.belbelor.slime.unity.common.setting.PluginSettingsActivity;
import com.blankj.utilcode.util.SPUtils;
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

import app.guide.ui.HomeActions;
import app.recommend.RecommendApp;
import app.recommend.RecommendAppHolder;
import app.recommend.RecommendAppList;
import app.util.vibration.VibrateUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void host() {
        // the host's part: MediaPlayer under Robolectric needs media info for the page's video
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The recommended app is held for the whole process, so it must be cleared before the
        // round-robin can pick again.
        RecommendAppHolder.current = null;
        SPUtils.getInstance().remove("lastRecommendAppIndex");
        freshState();
    }

    /** Settings as the home panel opens it (HomeActions.stopAnimation). */
    private static PluginSettingsActivity openFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        new HomeActions(main, new ArrayList<>()).stopAnimation();
        // The home panel starts settings with a plain start, not for a result.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PluginSettingsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PluginSettingsActivity.class, intent).setup().get();
    }

    private static PluginSettingsActivity open() {
        return Robolectric.buildActivity(PluginSettingsActivity.class).setup().get();
    }

    @Test
    public void backClosesTheScreen() {
        PluginSettingsActivity settings = openFromHome();
        settings.findViewById(R.id.imageView11).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void backKeyWaitsWhileProgressShows() {
        PluginSettingsActivity settings = open();
        // While progressBar6 is visible the back key is ignored; it closes the screen only once
        // the bar is gone.
        settings.findViewById(R.id.progressBar6).setVisibility(View.VISIBLE);
        settings.onBackPressed();
        assertFalse(settings.isFinishing());
        settings.findViewById(R.id.progressBar6).setVisibility(View.GONE);
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void vibrationSwitchStoresTheSettingAndTellsUnity() {
        PluginSettingsActivity settings = openFromHome();
        Switch vibration = settings.findViewById(R.id.imageView13);
        assertTrue(vibration.isChecked());

        // Each tap flips the switch, stores the setting and sends the matching message to the
        // engine.
        vibration.performClick();
        assertFalse(vibration.isChecked());
        assertFalse(VibrateUtils.INSTANCE.isVibrationOn(settings));
        assertTrue(log("UnityPlayer").contains("unableVibrator()"));

        vibration.performClick(); // a quick second tap counts too
        assertTrue(vibration.isChecked());
        assertTrue(VibrateUtils.INSTANCE.isVibrationOn(settings));
        assertTrue(log("UnityPlayer").contains("enableVibrator()"));

        // setChecked without a click must still store the setting, so the stored value follows the
        // switch's state and not only taps.
        vibration.setChecked(false); // slid off rather than tapped
        assertFalse(VibrateUtils.INSTANCE.isVibrationOn(settings));
    }

    @Test
    public void termsAndPrivacyOpenTheirPages() {
        PluginSettingsActivity settings = openFromHome();
        settings.findViewById(R.id.textView6).performClick();
        Intent terms = shadowOf(settings).getNextStartedActivity();
        settings.findViewById(R.id.textView7).performClick();
        Intent privacy = shadowOf(settings).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // The two pages differ in their data Uri, and each click is logged once under its own
        // event.
        assertNotEquals(terms.getData(), privacy.getData());
        assertEquals(1, count("FirebaseAnalytics", "SETTINGS_TERMS_OF_USE_CLICKED"));
        assertEquals(1, count("FirebaseAnalytics", "SETTINGS_PRIVACY_CLICKED"));
    }

    @Test
    public void feedbackOpensAMailChooser() {
        PluginSettingsActivity settings = openFromHome();
        settings.findViewById(R.id.textView9).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // ACTION_SENDTO with a mailto Uri offers only apps that handle mail.
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void recommendedAppOpensItsStorePage() {
        PluginSettingsActivity settings = openFromHome();
        // With the holder and the stored index cleared, the first opening shows the list's first
        // app, and its title is the clickable text.
        RecommendApp first = RecommendAppList.recommendApps.get(0);
        assertEquals(first.appTitle, ((TextView) settings.findViewById(R.id.textView11)).getText().toString());

        settings.findViewById(R.id.textView11).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(first.appUrl, store.getDataString());
    }

    @Test
    public void recommendedAppGoesRoundRobinAndWraps() {
        int last = RecommendAppList.recommendApps.size() - 1;
        // Index 1 was shown last, so index 2 comes next.
        SPUtils.getInstance().put("lastRecommendAppIndex", 1);
        assertSame(RecommendAppList.recommendApps.get(2), open().getRecommendedApp());
        // A second opening in the same process gets the held app back instead of advancing.
        assertSame(RecommendAppList.recommendApps.get(2), open().getRecommendedApp()); // kept for the process

        // Clearing the holder lets the next opening advance again.
        RecommendAppHolder.current = null;
        SPUtils.getInstance().put("lastRecommendAppIndex", last);
        // After the last index the choice wraps to 0, and 0 is stored.
        assertSame(RecommendAppList.recommendApps.get(0), open().getRecommendedApp());
        assertEquals(0, SPUtils.getInstance().getInt("lastRecommendAppIndex"));
    }

    @Test
    public void videoMutesAndUnmutes() {
        PluginSettingsActivity settings = openFromHome();
        assertNotNull(settings.getPlayer());
        // The starting sound state is read first, so the test holds whichever way the player
        // begins.
        boolean soundOn = settings.getPlayer().isSoundOn();
        settings.findViewById(R.id.is_play_volume).performClick();
        assertEquals(!soundOn, settings.getPlayer().isSoundOn());
        settings.findViewById(R.id.is_play_volume).performClick();
        assertEquals(soundOn, settings.getPlayer().isSoundOn());
    }

    @Test
    public void everySecondOpeningShowsAnInterstitialAndEachIsLogged() {
        // Two direct openings: the interstitial appears on one of them and the analytics event on
        // both.
        open();
        open();
        assertEquals(1, count("AdNetwork", "interstitial ad shown on PluginSettingsActivity"));
        assertEquals(2, count("FirebaseAnalytics", "OPEN_SETTINGS"));
    }
}
