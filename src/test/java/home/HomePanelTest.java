/*
 * Robolectric tests for the main activity's edit panel, driven the way a user would drive it. Each
 * test builds the activity through start(), which waits for start-up sync and runs the main
 * looper. The test then clicks cells or buttons and checks the picker's lists, the calls logged
 * under the Unity tag, the intents started, and view visibility. Material lists, download states,
 * the VIP flag and preferences are static and outlive each test. So clearSelection resets them
 * first, and tests that swap shared config put it back in a finally block.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.belbelor.slime.unity.MainActivity;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.api.ASMRApi;
import app.api.ClientConfig;
import app.api.Launch;
import app.api.Material2;
import app.api.MaterialGroup;
import app.api.MaterialStore;
import app.banner.BannerLoader;
import app.guide.ui.PlayingSlimeHandler;
import app.guide.ui.VipManager;
import app.resource.download.AssetDownloader;
import app.resource.download.DownloadStateKt;
import app.store.picker.EmptyPreviewView;
import app.store.picker.MaterialPicker;
import app.vip.status.VipStatus;
import support.Host;

/** The home screen's edit panel (issue 3), each job from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class HomePanelTest {
    @BeforeClass
    public static void host() {
        // Called once for the whole class, before start() builds the first activity.
        Host.server();
    }

    /**
     * The material lists and the preferences outlive a test: no own material and no selection is left by an earlier one.
     * The panel is tested on a launch after the first, where the first-run guide (issue 8) is done and does not cover it.
     */
    @Before
    public void clearSelection() {
        // Every test begins as a non-VIP user, so the VIP-gated buttons take the VIP route unless
        // a test sets the flag itself.
        VipStatus.INSTANCE.setVipForTest(false);
        // Dropping the saved own-material entry means the "My" category only appears in tests that
        // add a material before start().
        SPUtils.getInstance("ASMRApi").remove("MyASMRMaterialGroup");
        VipManager.consumeGuideFlag();
        // Selection is a flag on the shared group and item objects, so a tab or item picked in one
        // test would otherwise still show as selected in the next.
        for (MaterialGroup group : ASMRApi.INSTANCE.getMaterialList()) {
            group.setSelected(false);
            for (Material2 m : group.getList()) m.isSelected = false;
        }
        for (Material2 m : ASMRApi.INSTANCE.getSecondaryMaterialList()) m.isSelected = false;
        // Clearing the captured log makes unitySaw see only the calls made during this test.
        ShadowLog.clear();
    }

    private static MainActivity start() {
        // setup() takes the activity through create, start, resume and visible, so the panel is
        // attached before the start-up sync is awaited.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.awaitStartUpSync();
        // The short idle runs work that start-up posted to the main looper, such as the picker's
        // first layout.
        idle(100);
        return activity;
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due within it, which
        // is how delayed posts and debounce timers fire in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks through the debounced listener; a later click of the same view must wait out its 300 ms. */
    private static void tap(View view) {
        // performClick returns true only when a click listener is set, so a button with no
        // listener fails here instead of silently doing nothing.
        assertTrue(view.performClick());
        idle(400);
    }

    /**
     * The download states and the registry of finished downloads outlive a test, its files do not: an earlier test's
     * download of the item is forgotten, so that the app works the item's state out anew and downloads it again.
     */
    private static void forgetDownload(String fileName, String resName) {
        DownloadStateKt.states.remove(fileName);
        AssetDownloader.downloads.remove(resName);
    }

    private static View cell(RecyclerView list, int position) {
        // Returns null for a position that is not laid out. Tests use that null to tell whether
        // the list has scrolled an item into view.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static boolean unitySaw(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            // Matching only the text after a dot ignores whatever receiver prefix the log line
            // carries. For example, "X.jumpToSlime(slime_pink)" matches "jumpToSlime(slime_pink)".
            if (item.msg.endsWith("." + message)) return true;
        }
        return false;
    }

    private static int indexOf(MaterialPicker picker, String fileName) {
        // A linear scan of the picker's flat item list; it returns -1 when the name is absent,
        // which tests assert for filtered-out items.
        for (int i = 0; i < picker.pictures.size(); i++) {
            if (picker.pictures.get(i).getFileName().equals(fileName)) return i;
        }
        return -1;
    }

    @Test
    public void thePanelShowsAtStartWithTheCatalogueAndTheLittleGamesAfterTextures() {
        MainActivity activity = start();
        MaterialPicker picker = activity.mediaFragment;
        assertNotNull(picker);
        // The panel view must be hosted in the activity's edit container, not just created.
        assertEquals(activity.findViewById(R.id.main_edit_container), activity.editView.getParent());
        assertEquals("SLIMES", picker.categories.get(0).getTitle());
        // This takes texture_cloud as the first item of group 1. With it at index 20 and 8 items
        // in that group, the first little game must sit at 28.
        int textures = indexOf(picker, "texture_cloud");
        int groupSize = ASMRApi.INSTANCE.getMaterialList().get(1).getList().size();
        assertEquals(textures + groupSize, indexOf(picker, ASMRApi.INSTANCE.getSecondaryMaterialList().get(0).getFileName()));
        // A laid-out cell at position 0 shows the list was actually rendered, not just filled.
        assertNotNull(cell((RecyclerView) activity.editView.findViewById(R.id.recycler_type_image), 0));
    }

    @Test
    public void ownMaterialsComeFirstAsTheMyGroup() {
        // Saving an own material before start() makes the picker build the "My" group ahead of the
        // catalogue.
        MaterialStore.addMaterial(new Material2("photo1", "my_material_picture_photo1", null, null, "photo1", null, 0, false));
        MaterialPicker picker = start().mediaFragment;
        assertEquals("My", picker.categories.get(0).getTitle());
        assertEquals(0, indexOf(picker, "photo1"));
    }

    @Test
    public void withShowFamousOffFamousItemsAndLittleGamesLeaveThePanelButOwnOnesStay() {
        MaterialStore.addMaterial(new Material2("photo1", "my_material_picture_photo1", 0, 0, "photo1", null, 0, false));
        MainActivity activity = start();
        List<MaterialGroup> groups = new ArrayList<>();
        // The groups passed in have the own group first, then the catalogue groups, matching the
        // order the activity uses.
        groups.add(MaterialStore.loadGroup());
        groups.addAll(ASMRApi.INSTANCE.getMaterialList());
        Launch config = VipManager.config;
        // A launch config with false flags and null fields replaces the shared one. The finally
        // block restores it so later tests see the original config.
        VipManager.config = new Launch(null, null, null, null, null, null, false, null, null, null, false, null, null);
        try {
            MaterialPicker picker = new MaterialPicker(activity, new FrameLayout(activity), groups, new EmptyPreviewView());
            assertEquals(0, indexOf(picker, "photo1"));
            // slime_galaxy is filtered out, and slime_pink moves up to index 1, right after
            // photo1.
            assertEquals(-1, indexOf(picker, "slime_galaxy"));
            assertEquals(1, indexOf(picker, "slime_pink"));
            // The little games are dropped too, so their first file name is not found.
            assertEquals(-1, indexOf(picker, ASMRApi.INSTANCE.getSecondaryMaterialList().get(0).getFileName()));
        } finally {
            VipManager.config = config;
        }
    }

    @Test
    public void aCategoryTabSelectsItAndScrollsToItsFirstItem() {
        MainActivity activity = start();
        MaterialPicker picker = activity.mediaFragment;
        RecyclerView pictures = activity.editView.findViewById(R.id.recycler_type_image);
        RecyclerView tabs = activity.editView.findViewById(R.id.recycler_type_text);
        int charms = indexOf(picker, "charm_star");
        // Before the tab is tapped, the charms lie below the visible part of the list and have no
        // laid-out cell.
        assertNull(cell(pictures, charms));
        tap(cell(tabs, 2));
        // Two seconds of looper time lets the smooth scroll to the category finish.
        idle(2000);
        assertTrue(picker.categories.get(2).isSelected());
        assertFalse(picker.categories.get(0).isSelected());
        assertNotNull(cell(pictures, charms));
    }

    @Test
    public void aTappedCatalogueItemDownloadsWithProgressAndBannerThenShowsInUnity() {
        // Forgetting the earlier download makes this tap start a real download, with progress,
        // instead of using a finished one.
        forgetDownload("slime_pink", "Slimes/slime_pink.slm");
        MainActivity activity = start();
        MaterialPicker picker = activity.mediaFragment;
        RecyclerView pictures = activity.editView.findViewById(R.id.recycler_type_image);
        int position = indexOf(picker, "slime_pink");
        Material2 pink = picker.pictures.get(position);
        // Progress short of 100 means the item is not yet downloaded, so the tap must go through
        // the download path.
        assertFalse(DownloadStateKt.getState(pink).progress.getValue() == 100);
        View cell = cell(pictures, position);
        // A plain performClick, without tap's idle, lets the progress bar and banner be checked
        // while the download is still running.
        cell.performClick();
        assertEquals(View.VISIBLE, cell.findViewById(R.id.download_progress).getVisibility());
        assertEquals(View.VISIBLE, BannerLoader.bannerView.getVisibility());
        // Keeps running the looper until Unity is told to jump to the item, which happens only
        // after the download finishes.
        Host.idleUntil(() -> unitySaw("jumpToSlime(slime_pink)"));
        assertEquals("slime_pink", activity.status.fileName);
        // The banner stays up for a while after the jump and is gone one second later.
        idle(1000);
        assertEquals(View.GONE, BannerLoader.bannerView.getVisibility());
    }

    /** The banner takes a bitmap much wider than tall as well. */
    @Test
    public void aWideBannerBitmapIsLoaded() {
        MainActivity activity = start();
        // The 900x300 bitmap is three times wider than it is tall.
        BannerLoader.loadBanner$default(BannerLoader.instance, activity, Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888), 0, 4);
        assertEquals(View.VISIBLE, BannerLoader.bannerView.getVisibility());
    }

    /** A download cell follows the progress of the item it shows: back from the cache without a new bind, and not after a rebind. */
    @Test
    @SuppressWarnings("unchecked")
    public void aDownloadCellFollowsOnlyTheItemItShows() {
        MainActivity activity = start();
        MaterialPicker picker = activity.mediaFragment;
        RecyclerView pictures = activity.editView.findViewById(R.id.recycler_type_image);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = pictures.getAdapter();
        int pink = indexOf(picker, "slime_pink");
        RecyclerView.ViewHolder holder = pictures.findViewHolderForAdapterPosition(pink);
        View progress = holder.itemView.findViewById(R.id.download_progress);
        MutableLiveData<Integer> pinkProgress = DownloadStateKt.getState(picker.pictures.get(pink)).progress;
        // Registering the item's progress as a running download under its name makes the cell show
        // progress updates for it. The finally block removes the entry so no other test sees it.
        AssetDownloader.downloads.put("slime_pink", pinkProgress);
        try {
            adapter.onViewDetachedFromWindow(holder); // scrolled off into the cache
            adapter.onViewAttachedToWindow(holder); // and back, without a new bind
            // At 40 the bar shows, so the cell's progress observer survived the detach and
            // reattach.
            pinkProgress.setValue(40);
            assertEquals(View.VISIBLE, progress.getVisibility());

            // Rebinding the same holder to another item must drop its observer on the pink item,
            // so the 60 update leaves the bar hidden.
            adapter.onBindViewHolder(holder, indexOf(picker, "slime_galaxy"));
            pinkProgress.setValue(60);
            assertEquals(View.GONE, progress.getVisibility());

            // A cell bound ahead of the scroll and never shown is bound again.
            RecyclerView.ViewHolder ahead = adapter.onCreateViewHolder(pictures, adapter.getItemViewType(pink));
            // A holder bound to pink and then rebound to galaxy without ever being attached must
            // not keep following pink either.
            adapter.onBindViewHolder(ahead, pink);
            adapter.onBindViewHolder(ahead, indexOf(picker, "slime_galaxy"));
            pinkProgress.setValue(70);
            assertEquals(View.GONE, ahead.itemView.findViewById(R.id.download_progress).getVisibility());
        } finally {
            AssetDownloader.downloads.remove("slime_pink");
        }
    }

    @Test
    public void aDownloadedLockedItemIsShownAndRoutedToTheVideoUnlockPage() {
        MainActivity activity = start();
        MaterialPicker picker = activity.mediaFragment;
        RecyclerView pictures = activity.editView.findViewById(R.id.recycler_type_image);
        int position = indexOf(picker, "slime_ocean");
        Material2 ocean = picker.pictures.get(position);
        // The test relies on this item having type 3.
        assertEquals(3, (int) ocean.getType());
        // Marking the item as already downloaded makes the tap skip the download and go straight
        // to Unity.
        DownloadStateKt.getState(ocean).progress.setValue(100);
        int plays = PlayingSlimeHandler.INSTANCE.getPlayingTimes();
        tap(cell(pictures, position));
        assertTrue(unitySaw("jumpToSlime(slime_ocean)"));
        // Showing a locked item still counts as one more play.
        assertEquals(plays + 1, (int) PlayingSlimeHandler.INSTANCE.getPlayingTimes());
        ShadowActivity shadow = shadowOf(activity);
        // The unlock page is launched only after some looper time, so the test idles until an
        // activity for result has been started.
        Host.idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(111, started.requestCode);
        assertEquals("com.belbelor.slime.ad.VideoUnLockActivity", started.intent.getComponent().getClassName());
        // The tapped item itself is passed to the unlock page as the "mtr" extra.
        assertEquals(ocean, started.intent.getParcelableExtra("mtr"));
    }

    @Test
    public void anOwnPictureIsLoadedIntoUnity() {
        MaterialStore.addMaterial(new Material2("photo1", "my_material_picture_photo1", null, null, "photo1", null, 0, false));
        MainActivity activity = start();
        tap(cell(activity.editView.findViewById(R.id.recycler_type_image), 0));
        assertTrue(unitySaw("loadPictureImg(photo1)"));
        assertEquals("photo1", activity.status.fileName);
        assertFalse(activity.status.isSlime);
    }

    @Test
    public void thePanelButtonsOpenSettingsShareStoreCreateAndVip() {
        MainActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        View panel = activity.editView;
        // Setting a current item first is what puts it into the store intent's "currentSlime"
        // extra.
        activity.setCurrentMedia("slime_pink", true);

        tap(panel.findViewById(R.id.imageView2));
        // Each getNextStartedActivity call consumes one queued intent, so the next button's check
        // sees only its own launch.
        assertEquals("com.belbelor.slime.unity.common.setting.PluginSettingsActivity", shadow.getNextStartedActivity().getComponent().getClassName());

        tap(panel.findViewById(R.id.imageView6));
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the app's own package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + activity.getPackageName()));

        tap(panel.findViewById(R.id.imageView7));
        ShadowActivity.IntentForResult store = shadow.getNextStartedActivityForResult();
        assertEquals(456, store.requestCode);
        assertEquals("com.belbelor.slime.unity.common.store.StoreActivity", store.intent.getComponent().getClassName());
        // Store and create are both started for result with request code 456.
        assertEquals("slime_pink", store.intent.getStringExtra("currentSlime"));

        tap(panel.findViewById(R.id.imageView10));
        ShadowActivity.IntentForResult create = shadow.getNextStartedActivityForResult();
        assertEquals(456, create.requestCode);
        assertEquals("com.belbelor.slime.unity.common.jalriTo.PluginJalriToActivity", create.intent.getComponent().getClassName());

        tap(panel.findViewById(R.id.imageView8));
        assertEquals("com.belbelor.slime.unity.common.vip.UnlockVipActivity", shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theStoreOpensBeforeAnyItemWasShown() {
        MainActivity activity = start();
        tap(activity.editView.findViewById(R.id.imageView7));
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        // With no item ever shown, the store is still opened, and its "currentSlime" extra is
        // null.
        assertNull(store.intent.getStringExtra("currentSlime"));
    }

    @Test
    public void thePanelCollapsesAndExpands() {
        MainActivity activity = start();
        tap(activity.editView.findViewById(R.id.imageView3));
        assertEquals(View.GONE, activity.editView.getVisibility());
        View collapsed = activity.frameContainer.findViewWithTag(activity.mediaFragment.hideTag);
        assertEquals(View.VISIBLE, collapsed.getVisibility());
        tap(collapsed.findViewById(R.id.imageView3));
        assertEquals(View.VISIBLE, activity.editView.getVisibility());
        assertEquals(View.GONE, collapsed.getVisibility());
    }

    @Test
    public void autoplayNeedsVipAndThenTogglesUnity() {
        MainActivity activity = start();
        View autoplay = activity.editView.findViewById(R.id.imageView5);
        tap(autoplay);
        // Without VIP, the tap records START_AUTO_PLAY as the action awaiting VIP and neither
        // starts autoplay nor tells Unity.
        assertEquals(MainActivity.StartType.START_AUTO_PLAY, activity.vipStartType);
        assertFalse(activity.autoPlaying);
        assertFalse(unitySaw("startAutoPlay()"));

        VipStatus.INSTANCE.setVipForTest(true);
        tap(autoplay);
        // With VIP, each tap toggles the flag and sends the matching start or stop call to Unity.
        assertTrue(activity.autoPlaying);
        assertTrue(unitySaw("startAutoPlay()"));
        tap(autoplay);
        assertFalse(activity.autoPlaying);
        assertTrue(unitySaw("stopAutoPlay()"));
    }

    @Test
    public void downloadingTheMediaNeedsVipAndShowsTheLoadingDialogUntilItEnds() {
        MainActivity activity = start();
        View save = activity.editView.findViewById(R.id.imageView4);
        tap(save);
        // Without VIP, saving records START_DOWNLOAD as the action awaiting VIP.
        assertEquals(MainActivity.StartType.START_DOWNLOAD, activity.vipStartType);

        ClientConfig client = ASMRApi.INSTANCE.getNetworkSettings2().getClientConfig();
        // The client config is pointed at a single media file under Slimes. The finally block
        // resets both fields to null so later tests see no media list.
        client.setMediaMaterialList(Collections.singletonList("slime_gold.slm"));
        client.setMediaMaterialPath("Slimes");
        forgetDownload("slime_gold", "Slimes/slime_gold.slm");
        try {
            VipStatus.INSTANCE.setVipForTest(true);
            activity.setCurrentMedia("slime_gold", true);
            // performClick without idling, then executing pending transactions, makes the dialog
            // fragment visible to findFragmentByTag before any download work runs.
            save.performClick();
            activity.getSupportFragmentManager().executePendingTransactions();
            assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("show"));
            File media = new File(Utils.getApp().getExternalFilesDir("Assetbundles"), "Slimes/slime_gold.slm");
            // Idles until the media file has been written under Assetbundles and the "show" dialog
            // has been removed.
            Host.idleUntil(() -> media.length() > 0 && activity.getSupportFragmentManager().findFragmentByTag("show") == null);
        } finally {
            client.setMediaMaterialList(null);
            client.setMediaMaterialPath(null);
        }
    }

    @Test
    public void anItemWithoutMediaOnlyFlashesTheDialog() {
        MainActivity activity = start();
        VipStatus.INSTANCE.setVipForTest(true);
        // Here the media list is null again, so the item has no media, and after tap's idle the
        // dialog is already gone.
        activity.setCurrentMedia("slime_galaxy", true);
        tap(activity.editView.findViewById(R.id.imageView4));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("show"));
    }
}
