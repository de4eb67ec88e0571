package vip;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.text.Spanned;
import android.text.style.ClickableSpan;

import app.api.ASMRApi;
import app.api.ConfirmData;
import app.api.ControlConfig;
import app.api.Launch;
import app.guide.ui.VipManager;
import app.vip.status.VipStatus;
import support.Host;

/** Shared set-up of the VIP tests: the host's media info, a known config, and no VIP. */
final class VipTestSupport {
    private VipTestSupport() {}

    /** The confirm data whose reload the last reset waited for. */
    private static ConfirmData lastSynced;

    /**
     * The host's part: media info for the VIP video, and a clean VIP state for each test. The app's
     * start-up sync ends by reloading VipManager's config from the server's settings (loadConfig, after
     * caching the confirm data it has just fetched), so it waits for that before setting the test's config.
     */
    static void reset() {
        Host.idleUntil(() -> {
            ConfirmData fetched = ASMRApi.getCachedConfirmData();
            return fetched != null && fetched != lastSynced && VipManager.sceneInfo == fetched;
        });
        lastSynced = VipManager.sceneInfo;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        VipStatus.INSTANCE.setVipForTest(false);
        VipManager.prefs.clear();
        VipManager.firstLaunch = true;
        VipManager.isFirstLaunch = false;
        VipManager.config = launch(false, 0, 0, 0, false);
        ControlConfig control = new ControlConfig();
        control.setLaunchVipCloseDelay(2000L);
        control.setGuideVipCloseDelay(4000L);
        control.setStartWithoutVipProbability(0);
        control.setRateProbability(0);
        VipManager.adConfig = control;
        VipManager.sceneInfo = null;
        ShadowLog.clear();
    }

    /** A Launch config with the fields the VIP rules read; the rest is left unset. */
    static Launch launch(boolean hasLaunchVip, int launchStyle, int funcStyle, int resourceStyle, boolean startWithoutVip) {
        return new Launch(funcStyle, null, 1, false, hasLaunchVip, false, false, false, launchStyle, resourceStyle,
                false, false, startWithoutVip);
    }

    /** Starts the activity of a started intent, as the system would. */
    static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The next activity [activity] started for a result whose class is [type] (others started at start-up are skipped). */
    static ShadowActivity.IntentForResult nextStarted(Activity activity, Class<?> type) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult started;
        while ((started = shadow.getNextStartedActivityForResult()) != null) {
            if (started.intent.getComponent() != null && type.getName().equals(started.intent.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    static Fragment page(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Whether Unity was told to close its VIP state (the stand-in logs every message). */
    static boolean unityClosedVip() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            if (item.msg.contains("closeVip")) return true;
        }
        return false;
    }

    /** Taps the clickable span of a TextView's text whose words contain [words]. */
    static void tapLink(TextView text, String words) {
        Spanned spanned = (Spanned) text.getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            String covered = spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString();
            if (covered.contains(words)) {
                span.onClick(text);
                return;
            }
        }
        throw new AssertionError("no link over \"" + words + "\" in: " + spanned);
    }

    static boolean visible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
