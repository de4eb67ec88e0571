/*
 * Static helpers shared by every VIP test. reset waits out start-up syncs from earlier tests, then
 * puts the process-wide VipManager and VipStatus statics and the log back to a known state. launch
 * builds the Launch config tests install. start, nextStarted and page lead from the intent the app
 * started to the fragment the page shows. unityClosedVip, tapLink and visible read or drive the
 * outcome. These statics live for the whole test process, so each test class calls reset in its
 * @Before.
 */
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

import android.text.Spanned;
import android.text.style.ClickableSpan;

import app.api.ControlConfig;
import app.api.Launch;
import app.guide.ui.VipManager;
import app.vip.status.VipStatus;
import server.StubServer;
import support.Host;

/** Shared set-up of the VIP tests: the host's media info, a known config, and no VIP. */
final class VipTestSupport {
    private VipTestSupport() {}

    /** The server's count of confirm calls when the last reset was done. */
    private static int confirmsAtLastReset;

    /**
     * The host's part: media info for the VIP video, and a clean VIP state for each test. Every app the
     * tests start runs the start-up sync (settings, material list, confirm), and each settings or confirm
     * answer reloads VipManager's config (loadConfig) on the sync's thread; a sync of an earlier test that
     * did not wait for it can still be running. So the test's config is set only once every sync has
     * reached its last call and the calls have been quiet for a moment.
     */
    static void reset() {
        awaitSyncsSettled();
        // Read only after the wait, so the next reset waits for a sync that begins after this
        // point.
        confirmsAtLastReset = Host.server().requestCount(StubServer.CONFIRM_PATH);
        Host.registerMedia();
        VipStatus.INSTANCE.setVipForTest(false);
        VipManager.prefs.clear();
        VipManager.firstLaunch = true;
        VipManager.isFirstLaunch = false;
        // No launch page, all three styles 0, and no start without VIP.
        VipManager.config = launch(false, 0, 0, 0, false);
        ControlConfig control = new ControlConfig();
        control.setLaunchVipCloseDelay(2000L);
        control.setGuideVipCloseDelay(4000L);
        // With probability 0 no draw can pass, since VipRulesTest shows that a seed must be below
        // the probability.
        control.setStartWithoutVipProbability(0);
        control.setRateProbability(0);
        VipManager.adConfig = control;
        VipManager.sceneInfo = null;
        // Cleared last, so unitySaid and unityClosedVip see only messages logged after this reset.
        ShadowLog.clear();
    }

    /**
     * Waits until this test's sync has made its confirm call (one more than at the last reset), every sync
     * that asked for the settings has also made its confirm call, and the counts have stayed so for 300 ms
     * (the answer to the last call is read and applied within that time). Counts that stay unequal for 3 s
     * mean a sync that stopped half-way; it reloads nothing more.
     */
    private static void awaitSyncsSettled() {
        StubServer server = Host.server();
        // These are arrays so the lambda can update them across polls. seen starts at -1, so the
        // first poll always records the counts and starts the quiet clock.
        int[] seen = {-1, -1};
        long[] since = {0L};
        Host.idleUntil(() -> {
            int settings = server.requestCount(StubServer.SETTINGS_PATH);
            int confirms = server.requestCount(StubServer.CONFIRM_PATH);
            long now = System.currentTimeMillis();
            // A change in either count restarts the quiet clock.
            if (settings != seen[0] || confirms != seen[1]) {
                seen[0] = settings;
                seen[1] = confirms;
                since[0] = now;
            }
            long quiet = now - since[0];
            // For example, if the last reset saw 3 confirms: settings 4 and confirms 4, unchanged
            // for 300 ms, returns true. Settings 5 with confirms 4 must stay unchanged for 3 s
            // before it does.
            return confirms > confirmsAtLastReset && (settings == confirms ? quiet >= 300 : quiet >= 3000);
        });
    }

    /** A Launch config with the fields the VIP rules read; the rest is left unset. */
    static Launch launch(boolean hasLaunchVip, int launchStyle, int funcStyle, int resourceStyle, boolean startWithoutVip) {
        // The constructor takes funcStyle first, launchStyle ninth, resourceStyle tenth and
        // startWithoutVip last, so this method's parameter order differs from it. Every other
        // argument is fixed.
        return new Launch(funcStyle, null, 1, false, hasLaunchVip, false, false, false, launchStyle, resourceStyle,
                false, false, startWithoutVip);
    }

    /** Starts the activity of a started intent, as the system would. */
    static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so fragments it adds while
        // starting are in place before page() reads them.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The next activity [activity] started for a result whose class is [type] (others started at start-up are skipped). */
    static ShadowActivity.IntentForResult nextStarted(Activity activity, Class<?> type) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult started;
        // Each call removes the entry it returns, so skipped entries are gone for later calls too.
        // An intent with no component never matches.
        while ((started = shadow.getNextStartedActivityForResult()) != null) {
            if (started.intent.getComponent() != null && type.getName().equals(started.intent.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    static Fragment page(FragmentActivity activity) {
        // Returns whatever fragment holds fragment_container, or null when there is none.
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
        // The text must be Spanned; plain text fails this cast.
        Spanned spanned = (Spanned) text.getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            // A link is found by the words it covers, e.g. "Privacy Policy" in a footer. The first
            // span whose covered text contains them is the one tapped.
            String covered = spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString();
            if (covered.contains(words)) {
                // Calls the span's click directly with the TextView, without going through touch
                // handling.
                span.onClick(text);
                return;
            }
        }
        throw new AssertionError("no link over \"" + words + "\" in: " + spanned);
    }

    static boolean visible(View view) {
        // A null view counts as not visible. Only the view's own flag is read, not its parents'.
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
