/*
 * Tests the first-run guide on the main activity. setUp pauses the choreographer, clears the
 * show_guide flag and waits for the start-up sync. It then marks the catalogue's first material as
 * downloaded and installs a launch config that names it as the guide slime. launch builds
 * MainActivity and idles, after which guideController, its items, adapter and animator are
 * inspected directly. Engine calls are found by searching the UnityPlayer log from a size recorded
 * earlier, and activities started for a result are looked up by class.
 */
package guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.belbelor.slime.unity.MainActivity;
import com.belbelor.slime.unity.common.vip.RetryVipActivity;
import com.belbelor.slime.unity.common.vip.UnlockVipActivity;
import com.blankj.utilcode.util.SPUtils;
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import app.api.ASMRApi;
import app.api.Launch;
import app.api.Material2;
import app.api.MaterialGroup;
import app.guide.ui.VipManager;
import app.resource.download.AssetDownloader;
import app.resource.download.DownloadStateKt;
import app.slime.home.choose.ChooseAutoPlayObserver;
import app.slime.home.choose.ChooseItem;
import app.slime.home.choose.ChooseListController;
import app.slime.home.choose.ItemClickAction;
import app.vip.status.VipStatus;
import support.Host;

/** The first-run guide: the choose strip on a first launch, choosing a slime, the guide VIP page and its retry. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunGuideTest {
    /**
     * The catalogue's first material, the only guide slime; its key is removed from the downloads
     * map after each test.
     */
    private Material2 slime;

    @Before
    public void setUp() {
        // Frames (and the tip's animations in them) advance only with the test's clock.
        ShadowChoreographer.setPaused(true);
        VipStatus.INSTANCE.setVipForTest(false);
        // Removing show_guide with commit true writes at once, so the next launch counts as a
        // first run.
        SPUtils.getInstance("ASMRApi").remove("show_guide", true);
        // The start-up sync reloads VipManager's config from the server; the test's config is set after it.
        Host.awaitStartUpSync();
        slime = firstMaterial();
        // Downloaded, so a tap needs no network.
        DownloadStateKt.getState(slime).progress.setValue(100);
        guideConfig(true);
    }

    @After
    public void tearDown() {
        // Tests put the slime's file name into the static downloads map, so it is removed to keep
        // one test's download out of the next.
        AssetDownloader.downloads.remove(slime.getFileName());
    }

    @Test
    public void firstLaunchShowsStripWithTipAndTouchingHiddenStartSkipsIt() {
        MainActivity activity = launch();
        // The controller exists only while the guide is shown.
        ChooseListController controller = activity.guideController;
        assertNotNull(controller);
        RecyclerView list = activity.findViewById(R.id.choose_list);
        assertEquals(3, list.getAdapter().getItemCount()); // placeholder, the slime, placeholder
        assertEquals(slime.getFileName(), controller.items.get(1).name);
        // The tip's enter animation has started, but with frames paused it advances only through
        // idle.
        assertTrue(controller.enterAnimator.isStarted());
        View start = activity.findViewById(R.id.choose_start);
        // Start stays hidden while the tip runs.
        assertEquals(View.INVISIBLE, start.getVisibility());

        // A down event at 20,20 on the frame around the hidden start button cancels the tip and
        // selects the slime.
        activity.findViewById(R.id.choose_start_frame)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        idle(50);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertTrue(controller.animationCancelled);
        assertSame(controller.items.get(1), controller.selectedItem);
    }

    @Test
    public void tipEndsByChoosingTheFirstSlime() {
        MainActivity activity = launch();
        idle(7000); // slide and slide back (1.7 s), then five blinks (2.5 s)
        // The empty view's translation is back at 0 once the slide has returned.
        assertEquals(0f, activity.guideController.emptyView.getTranslationY(), 0.01f);
        assertSame(activity.guideController.items.get(1), activity.guideController.selectedItem);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.choose_start).getVisibility());
    }

    @Test
    public void tappingSlimeSelectsItShowsItInUnityAndRevealsStart() {
        MainActivity activity = launch();
        ChooseListController controller = activity.guideController;
        RecyclerView list = activity.findViewById(R.id.choose_list);
        // The log size before the tap, so that only messages after it are searched.
        int logs = unityLogs();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(50);
        assertTrue(controller.items.get(1).selected);
        // Position 1 is the slime's adapter position, after the leading placeholder.
        assertEquals(1, controller.recyclerView.selectedPosition);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.imageView_select).getVisibility());
        assertTrue(unityLogSince(logs, "jumpToSlime(" + slime.getFileName() + ")"));
        assertTrue(unityLogSince(logs, "startAutoPlay"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.choose_start).getVisibility());
    }

    @Test
    public void downloadingSlimeShowsProgressInItsRowAndAutoplayStartsWhenItCompletes() {
        MainActivity activity = launch();
        ChooseListController controller = activity.guideController;
        RecyclerView list = activity.findViewById(R.id.choose_list);
        ChooseListController.ChooseItemViewHolder holder =
                (ChooseListController.ChooseItemViewHolder) list.findViewHolderForAdapterPosition(1);
        // A download of this slime is running (its progress is registered under its file name).
        AssetDownloader.downloads.put(slime.getFileName(), new MutableLiveData<>(40));
        // Setting 40 on the slime's state updates the bound row's progress bar.
        DownloadStateKt.getState(slime).progress.setValue(40);
        idle(10);
        assertEquals(View.VISIBLE, holder.progress.getVisibility());
        assertEquals(40, holder.progress.getProgress());

        int logs = unityLogs();
        // Tapping a slime that is still downloading stops autoplay and does not jump to it.
        holder.itemView.performClick();
        idle(10);
        assertTrue(unityLogSince(logs, "stopAutoPlay"));
        assertFalse(unityLogSince(logs, "jumpToSlime"));

        // What ItemClickAction watches on a download it starts: 100 on the selected row.
        MutableLiveData<Integer> download = new MutableLiveData<>();
        // The same action a tap would build for the row at position 1, so that a download can be
        // watched by hand.
        ItemClickAction tap = new ItemClickAction(holder, controller.items.get(1), slime, controller.recyclerView, 1, holder);
        download.observeForever(new ChooseAutoPlayObserver(download, tap));
        // 60 is not complete, so autoplay stays off.
        download.setValue(60);
        assertFalse(unityLogSince(logs, "startAutoPlay"));
        // At 100 the observer jumps to the slime, starts autoplay and removes itself.
        download.setValue(100);
        assertTrue(unityLogSince(logs, "startAutoPlay"));
        assertTrue(unityLogSince(logs, "jumpToSlime(" + slime.getFileName() + ")"));
        assertFalse(download.hasObservers());
    }

    /** A row follows its own slime's download: back from the cache without a new bind, and no more once rebound to a row with no material. */
    @Test
    @SuppressWarnings("unchecked")
    public void aRowFollowsOnlyTheSlimeItShows() {
        MainActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.choose_list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        ChooseListController.ChooseItemViewHolder holder =
                (ChooseListController.ChooseItemViewHolder) list.findViewHolderForAdapterPosition(1);
        AssetDownloader.downloads.put(slime.getFileName(), new MutableLiveData<>(40));
        MutableLiveData<Integer> progress = DownloadStateKt.getState(slime).progress;
        adapter.onViewDetachedFromWindow(holder); // scrolled off into the cache
        adapter.onViewAttachedToWindow(holder); // and back, without a new bind
        // The row still follows the progress after reattaching, with no new bind.
        progress.setValue(40);
        assertEquals(View.VISIBLE, holder.progress.getVisibility());
        assertEquals(40, holder.progress.getProgress());

        // A row bound ahead of the scroll and never shown is bound again.
        RecyclerView.ViewHolder ahead = adapter.onCreateViewHolder(list, adapter.getItemViewType(1));
        // One holder that is never shown is bound twice for the same position, a rebind that
        // happens before any attach.
        adapter.onBindViewHolder(ahead, 1);
        adapter.onBindViewHolder(ahead, 1);

        // Renaming the item to a file with no material leaves the next bind nothing to follow.
        activity.guideController.items.get(1).name = "no_such_slime";
        adapter.onBindViewHolder(holder, 1);
        // After that rebind the bar is hidden, and a later 60 leaves it hidden, so the old
        // observation has ended.
        assertEquals(View.GONE, holder.progress.getVisibility());
        progress.setValue(60);
        assertEquals(View.GONE, holder.progress.getVisibility());
    }

    @Test
    public void startOpensGuideVipPageAndClosingWithoutVipOpensGuideRetry() {
        MainActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.choose_list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(50);
        // Start ends the guide: the controller is dropped and the guide root leaves the view tree.
        activity.findViewById(R.id.choose_start).performClick();
        idle(50);
        assertNull(activity.guideController);
        assertNull(activity.findViewById(R.id.choose_guide_root));

        // Found by class, since other activities may have been started for a result before it.
        ShadowActivity.IntentForResult vip = nextStarted(activity, UnlockVipActivity.class);
        assertEquals(555, vip.requestCode);
        assertTrue(vip.intent.getBooleanExtra("isGuide", false));
        // The guide VIP page gets isGuide and the chosen slime as the mtr extra.
        assertEquals(slime.getFileName(), ((Material2) vip.intent.getParcelableExtra("mtr")).getFileName());

        // A result without VIP and marked as guide leads to the guide retry page.
        shadowOf(activity).receiveResult(vip.intent, Activity.RESULT_OK,
                new Intent().putExtra("vip_result", false).putExtra("isGuide", true));
        ShadowActivity.IntentForResult retry = nextStarted(activity, RetryVipActivity.class);
        assertEquals(556, retry.requestCode);
        // -1 is only the default used if retryCat is missing.
        assertEquals(VipManager.RetryCategory.RETRYGUIDEVIP.value, retry.intent.getIntExtra("retryCat", -1));
    }

    @Test
    public void closingGuideVipPageWithVipOpensNoRetry() {
        MainActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.choose_list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(50);
        activity.findViewById(R.id.choose_start).performClick();
        idle(50);
        ShadowActivity.IntentForResult vip = nextStarted(activity, UnlockVipActivity.class);
        VipStatus.INSTANCE.setVipForTest(true);
        // With VIP on before the result arrives, no retry page follows.
        shadowOf(activity).receiveResult(vip.intent, Activity.RESULT_OK, new Intent().putExtra("vip_result", true));
        assertNull(nextStarted(activity, RetryVipActivity.class));
    }

    @Test
    public void secondLaunchShowsNoGuide() {
        // The first launch uses up the guide flag, so a second launch shows no guide.
        assertNotNull(launch().guideController);
        MainActivity second = launch();
        assertNull(second.guideController);
        assertNull(second.findViewById(R.id.choose_guide_root));
    }

    @Test
    public void launchWithoutGuideInConfigShowsNoneAndKeepsTheFlag() {
        guideConfig(false);
        MainActivity activity = launch();
        assertNull(activity.guideController);
        assertNull(activity.findViewById(R.id.choose_guide_root));
        // consumeGuideFlag returns true here only because the launch without has_guide left it in
        // place; calling it also uses the flag up.
        assertTrue(VipManager.consumeGuideFlag()); // still unconsumed
    }

    // --- helpers ---

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 100 ms lets the launch's posted work and first frames run before the test looks.
        idle(100);
        return activity;
    }

    /** Runs the main looper for ms, in frame-sized steps so that animations advance. */
    private static void idle(long ms) {
        // Steps of 20 ms with the last one shortened, so 50 ms runs as 20, 20 and 10 and every
        // frame in between is seen.
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(20, ms - t)));
        }
    }

    private static Material2 firstMaterial() {
        for (MaterialGroup group : ASMRApi.INSTANCE.getMaterialList()) {
            // Groups with no list and null entries are skipped; with no material anywhere the
            // setup fails at once.
            if (group.getList() == null) continue;
            for (Material2 m : group.getList()) {
                if (m != null) return m;
            }
        }
        throw new AssertionError("no material in the catalogue");
    }

    /** The launch config: a guide (or none) with the catalogue's first slime, guide VIP style 0, no launch VIP. */
    private void guideConfig(boolean hasGuide) {
        // The keys must match the fields Gson fills in Launch, so they are written exactly as the
        // config uses them.
        String json = "{\"has_guide\":" + hasGuide + ",\"guide_list\":[\"" + slime.getFileName() + "\"],"
                + "\"guide_vip_style\":0,\"launch_vip_style\":0,\"func_vip_style\":0,\"resource_vip_style\":0,"
                + "\"has_launch_vip\":false,\"is_standard_vip\":false,\"start_whithout_vip\":true,"
                + "\"show_famous\":true,\"is_show_little_game\":true}";
        // Replaces the static config directly, so it must come after the start-up sync in setUp.
        VipManager.config = new Gson().fromJson(json, Launch.class);
    }

    private static ShadowActivity.IntentForResult nextStarted(Activity activity, Class<?> page) {
        ShadowActivity.IntentForResult next;
        // Drains the queue of activities started for a result and throws away those that do not
        // match, so a later search cannot find a request already taken.
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            // Intents without an explicit component cannot match and are skipped.
            if (next.intent.getComponent() != null && page.getName().equals(next.intent.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private static int unityLogs() {
        // The current number of entries under the tag, used later as a start index.
        return ShadowLog.getLogsForTag("UnityPlayer").size();
    }

    private static boolean unityLogSince(int from, String part) {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UnityPlayer");
        // Only entries at or after from are searched, so matching messages from before the
        // recorded size do not count.
        for (int i = from; i < logs.size(); i++) {
            if (logs.get(i).msg.contains(part)) return true;
        }
        return false;
    }
}
