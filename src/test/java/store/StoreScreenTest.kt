/*
 * Drives the store screen under Robolectric, opening StoreActivity either from a bare MainActivity
 * (openStore) or over a home screen that finished its start-up sync and was stopped
 * (openStoreOverHome). Tests then show group pages built from test materials and click rows,
 * headers and dialog buttons. State crosses tests through static holders such as
 * StoreActivity.currentSlime, VipManager.config, PageOpenHandler.openVideoUnLockTimes and the
 * ASMRApi preferences. @Before and @After therefore clear them, and every built activity is torn
 * down in reverse order. Writing a file into Assetbundles is what makes a material count as
 * downloaded here.
 */
package store

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ActivityHelper
import app.api.ASMRApi
import app.api.Launch
import app.api.Material2
import app.api.MaterialGroup
import app.api.MaterialStore
import app.guide.ui.HomeActions
import app.guide.ui.PageOpenHandler
import app.guide.ui.UnlockManager
import app.guide.ui.VipManager
import app.resource.download.AssetDownloader
import app.resource.download.DownloadStateKt
import app.slime.core.ui.common.state.refresh.RefreshState
import app.slime.home.progress.DeleteSlimeFragment
import app.slime.home.progress.RateResultHandler
import app.ui.rate.RateTipsFragment
import com.belbelor.slime.ad.VideoUnLockActivity
import com.belbelor.slime.unity.MainActivity
import com.belbelor.slime.unity.common.jalriTo.PluginJalriToActivity
import com.belbelor.slime.unity.common.rate.RateComponent
import com.belbelor.slime.unity.common.store.StoreActivity
import com.belbelor.slime.unity.common.store.StoreMyFragment
import com.belbelor.slime.unity.common.store.StorePageFragment
import com.belbelor.slime.unity.common.view.DownloadProgressView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import support.Host
import java.io.File

/** The store screen, opened from the home screen of the app as it starts. */
@RunWith(RobolectricTestRunner::class)
class StoreScreenTest {
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun cleanStores() {
        // Drops the saved own-slime group so the My tab starts empty unless a test seeds it.
        SPUtils.getInstance("ASMRApi").remove("MyASMRMaterialGroup")
        StoreActivity.currentSlime.value = null
    }

    @After
    fun closeScreens() {
        // Reverse order destroys the store before the home screen it covers; runCatching lets
        // teardown go on for a controller the test already destroyed, as the VIP test does.
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // These statics outlive a test and would change the list filtering and unlock counting of
        // the next one.
        VipManager.config = null
        PageOpenHandler.openVideoUnLockTimes = 0
        StoreActivity.currentSlime.value = null
    }

    /**
     * Runs only the main-looper tasks already due; delayed ones need idleFor, as the type 3 test
     * uses.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun startApp(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).also { controllers += it }.setup().get()

    /** Opens the store over the home screen with the intent HomeActions.showProgress builds. */
    private fun openStore(current: String? = null): ActivityController<StoreActivity> {
        val main = startApp()
        // Under Robolectric startActivityForResult only records the intent; the store is then
        // built from the recorded intent, so its extras arrive as sent.
        main.startActivityForResult(Intent(main, StoreActivity::class.java).putExtra("currentSlime", current), 456)
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(StoreActivity::class.java, intent).also { controllers += it }.setup()
    }

    /**
     * Opens the store from the home panel as a phone does: home, its panel built, goes to the background
     * (stopped) while the store is in front.
     */
    private fun openStoreOverHome(beforeStore: (MainActivity) -> Unit = {}): Pair<MainActivity, StoreActivity> {
        VipManager.consumeGuideFlag()
        val home = Robolectric.buildActivity(MainActivity::class.java).also { controllers += it }.setup()
        // Waits for the sync so the catalogue, which later holds slime_ocean, is loaded before
        // home and the store read it.
        Host.awaitStartUpSync()
        idle()
        beforeStore(home.get())
        HomeActions(home.get(), null).showProgress()
        // showProgress only records the store intent; the store activity is built from it by hand.
        val intent = shadowOf(home.get()).nextStartedActivityForResult.intent
        val store = Robolectric.buildActivity(StoreActivity::class.java, intent).also { controllers += it }.setup()
        // Home is stopped only after the store is set up, the order in which one activity covers
        // another on a device.
        home.pause().stop()
        idle()
        return home.get() to store.get()
    }

    /**
     * Unity calls are logged under the UnityPlayer tag; matching the message end after a dot finds
     * the call whatever prefix comes before it.
     */
    private fun unitySaw(message: String) = ShadowLog.getLogsForTag("UnityPlayer").any { it.msg.endsWith(".$message") }

    /** A catalogue material whose one resource file is already in the app's storage. */
    private fun downloaded(name: String, type: Int, famous: Int = 1): Material2 {
        // The file is written before the material is built, so the store sees it as already
        // stored; name is both fileName and the file's stem.
        val res = "Slimes/$name.slm"
        store(res)
        return Material2(name, "id_$name", famous, 0, "N $name", listOf(res), type, false)
    }

    /** Writes a resource file where downloads put it. */
    private fun store(res: String) =
        File(Utils.getApp().getExternalFilesDir("Assetbundles"), res).apply { parentFile!!.mkdirs(); writeText("slm") }

    /** Shows one group page in the store, as the pager does for a catalogue group. */
    private fun showPage(store: StoreActivity, title: String, list: List<Material2>): StorePageFragment {
        // The page reads its group from the GROUP argument, so that must be set before the
        // fragment is added.
        val page = StorePageFragment().apply {
            arguments = Bundle().apply { putParcelable("GROUP", MaterialGroup(null, title, list, false)) }
        }
        // commitNow attaches the page at once, so its RecyclerView and adapter exist by the time
        // idle returns.
        store.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        idle()
        return page
    }

    /** A launch config with the page styles 0 and these two content switches (fields in their declared order). */
    private fun config(littleGames: Boolean, famous: Boolean) =
        Launch(0, null, 0, false, false, false, littleGames, false, 0, 0, famous, false, false)

    /**
     * The view holder at that adapter position; !! fails the test if the row was not laid out.
     */
    private fun row(page: StorePageFragment, index: Int): View = page.getViewHolderAt(index)!!.itemView

    /**
     * Fails at once if the view lacks the id, instead of passing a null into a later assertion.
     */
    private fun <T : View> View.child(id: Int): T = findViewById<T>(id)!!

    // Job 1
    @Test
    fun storeOpensFromTheHomePanelWithMyTabAndOneTabPerGroup() {
        val main = startApp()
        // Uses the home panel's own action rather than openStore, to check the intent the panel
        // builds.
        HomeActions(main, null).showProgress()
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(456, started.requestCode)
        assertEquals(StoreActivity::class.java.name, started.intent.component!!.className)
        assertTrue(started.intent.hasExtra("currentSlime"))

        val store = Robolectric.buildActivity(StoreActivity::class.java, started.intent).also { controllers += it }.setup().get()
        val tabs = store.findViewById<TabLayout>(R.id.tabs)!!
        val groups = ASMRApi.getMaterialList()
        // One tab per catalogue group plus the leading My tab: with 5 groups the tab count must be
        // 6.
        assertEquals(groups.size + 1, tabs.tabCount)
        assertEquals("My", tabs.getTabAt(0)!!.text.toString())
        groups.forEachIndexed { i, group -> assertEquals(group.title, tabs.getTabAt(i + 1)!!.text?.toString()) }

        store.onBackPressed()
        assertTrue(store.isFinishing)
    }

    // Job 2: the list, its tags and the selected mark
    @Test
    fun groupTabListsItsMaterialsWithTagsByTypeAndTheSelectedMark() {
        // t_video is passed as the current slime, which is why the fourth row carries the selected
        // mark.
        val store = openStore("t_video").get()
        // Types 0 to 3 map, by the tags asserted below, to no mark, try, vip and video.
        val list = listOf(downloaded("t_free", 0), downloaded("t_try", 1), downloaded("t_vip", 2), downloaded("t_video", 3))
        val page = showPage(store, "Textures", list)

        // No config: the little games follow the group titled textures.
        val shown = (page.rv.adapter as StorePageFragment.MaterialAdapter).data.map { it.fileName }
        // Expected order is the four materials as given, followed by ASMRApi.littleGame in its own
        // order.
        assertEquals(list.map { it.fileName } + ASMRApi.littleGame.map { it.fileName }, shown)

        assertEquals(View.GONE, row(page, 0).child<View>(R.id.iv_mark).visibility)
        // Rows 1 to 3 must show the try, vip and video tags in that order; createdFromResId proves
        // which mipmap each ImageView loaded.
        listOf(R.mipmap.pic_home_scory_try, R.mipmap.pic_home_tag_vip, R.mipmap.pic_tag_video).forEachIndexed { i, tag ->
            val mark = row(page, i + 1).child<ImageView>(R.id.iv_mark)
            assertEquals(View.VISIBLE, mark.visibility)
            assertEquals(tag, shadowOf(mark.drawable).createdFromResId)
        }
        assertEquals(View.VISIBLE, row(page, 3).child<View>(R.id.iv_selected).visibility)
        assertEquals(View.GONE, row(page, 0).child<View>(R.id.iv_selected).visibility)
    }

    // Job 2: the config's rules
    @Test
    fun configWithoutLittleGamesAndFamousKeepsOnlyTheGroupsUnfamousItems() {
        val store = openStore().get()
        // The start-up sync loads the server's config when it arrives; this test's config comes after it.
        Host.awaitStartUpSync()
        // With both switches off the list gets no little games and keeps only famous 0 items:
        // f_one (famous 1) is dropped, f_two (famous 0) stays.
        VipManager.config = config(littleGames = false, famous = false)
        val page = showPage(store, "TEXTURES", listOf(downloaded("f_one", 0, famous = 1), downloaded("f_two", 3, famous = 0)))
        assertEquals(listOf("f_two"), (page.rv.adapter as StorePageFragment.MaterialAdapter).data.map { it.fileName })
    }

    // Job 2 (type 3) over the home screen: the chosen item is selected and shown in Unity, its unlock page (111)
    // opens once, from the store, and the watched video unlocks that item
    @Test
    fun aLockedItemChosenOverHomeIsShownItsPageOpensOnceAndTheVideoUnlocksIt() {
        val (home, store) = openStoreOverHome()
        // single fails unless slime_ocean appears exactly once in the catalogue; the shared
        // instance is used so the unlock result changes the object the store shows.
        val ocean = ASMRApi.getMaterialList().flatMap { it.list!! }.single { it!!.fileName == "slime_ocean" }!!
        // Its file is written and any cached download state removed, so the tap sees a stored file
        // and a fresh state, not one left by an earlier test.
        store("Slimes/slime_ocean.slm")
        DownloadStateKt.states.remove("slime_ocean")
        val page = showPage(store, "Others", listOf(downloaded("o_free", 0), ocean))
        // Clears earlier log lines so unitySaw sees only the Unity calls this tap causes.
        ShadowLog.clear()
        try {
            row(page, 1).performClick()
            // idleFor advances the looper clock two seconds, running delayed steps that a plain
            // idle would leave queued.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))

            assertEquals("slime_ocean", StoreActivity.currentSlime.value)
            assertEquals(View.VISIBLE, row(page, 1).child<View>(R.id.iv_selected).visibility)
            assertTrue(unitySaw("jumpToSlime(slime_ocean)"))
            // Home, though stopped, shows its unlock icon for the locked choice.
            assertEquals(View.VISIBLE, home.findViewById<View>(R.id.main_unlock_icon_container).visibility)
            val started = shadowOf(store).nextStartedActivityForResult
            assertEquals(111, started.requestCode)
            assertEquals(VideoUnLockActivity::class.java.name, started.intent.component!!.className)
            assertEquals(ocean, started.intent.getParcelableExtra<Material2>("mtr"))
            // A null here shows home did not also start an unlock page of its own.
            assertEquals(null, shadowOf(home).nextStartedActivityForResult)

            // Returning RESULT_OK with the same material under mtr is what makes it type 0 and
            // hides home's icon.
            shadowOf(store).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("mtr", ocean))
            idle()
            assertEquals(0, ocean.type)
            assertEquals(View.GONE, home.findViewById<View>(R.id.main_unlock_icon_container).visibility)
        } finally {
            // ocean is the shared catalogue instance; its type is put back to 3 so later tests
            // find it locked again.
            ocean.type = 3
        }
    }

    // Job 2: progress in the cell, then the finished download is shown in Unity
    @Test
    fun downloadShowsProgressInItsCellAndThenShowsTheMaterialInUnity() {
        val store = openStore().get()
        val res = "Slimes/d_new.slm"
        val fresh = Material2("d_new", "id_d_new", 1, 0, "New", listOf(res), 0, false)
        val page = showPage(store, "Others", listOf(fresh))
        // A material never downloaded starts with progress 0.
        val progress = DownloadStateKt.getState(fresh).progress
        assertEquals(0, progress.value)

        // While a download runs the cell shows it.
        AssetDownloader.downloads["d_new"] = progress
        progress.value = 40
        idle()
        assertEquals("Loading...", row(page, 0).child<TextView>(R.id.tv_slime_name).text.toString())
        val bar = row(page, 0).child<DownloadProgressView>(R.id.download_progress)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(40, bar.progress)
        // Removed again so the tap below is not taken as a download still in progress.
        AssetDownloader.downloads.remove("d_new")

        // The file arrives; a tap finishes the download (nothing left to fetch) and shows it.
        store(res)
        ShadowLog.clear()
        row(page, 0).performClick()
        idle()

        // With the file present and nothing to fetch, the same LiveData jumps to 100 and the real
        // name replaces Loading....
        assertEquals(100, progress.value)
        assertEquals("d_new", StoreActivity.currentSlime.value)
        assertEquals("New", row(page, 0).child<TextView>(R.id.tv_slime_name).text.toString())
        assertTrue(ShadowLog.getLogsForTag("UnityPlayer").any { it.msg.contains("jumpToSlime(d_new)") })
    }

    /**
     * Each slime has the given fileName, an id prefixed my_material_slime_, no resources and type
     * 0, and is added to MaterialStore before the store opens.
     */
    private fun seedMySlimes(vararg names: String): List<Material2> =
        names.map { Material2(it, "my_material_slime_$it", 0, 0, "Mine $it", null, 0, false) }
            .onEach { MaterialStore.addMaterial(it) }

    /**
     * single fails if the pager made no My fragment or more than one.
     */
    private fun myTab(store: StoreActivity) =
        store.supportFragmentManager.fragments.filterIsInstance<StoreMyFragment>().single()

    // Job 3: own slimes, the create button passed up, selecting
    @Test
    fun myTabListsOwnSlimesAndItsCreateButtonResultIsPassedUpToTheHomeScreen() {
        seedMySlimes("m_one", "m_two")
        val controller = openStore()
        val store = controller.get()
        val rv = myTab(store).findViewCached<RecyclerView>(R.id.rv)!!
        assertEquals(3, rv.adapter!!.itemCount) // header and two slimes

        // getViewHolder counts slimes and skips the header, so index 1 is m_two.
        myTab(store).getViewHolder(1)!!.itemView.performClick()
        assertEquals("m_two", StoreActivity.currentSlime.value)
        idle()
        assertEquals(View.VISIBLE, myTab(store).getViewHolder(1)!!.itemView.child<View>(R.id.iv_selected).visibility)

        // Adapter position 0 in the RecyclerView is the header, which holds the create button.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.child<View>(R.id.iv_btn_create).performClick()
        val create = shadowOf(store).nextStartedActivityForResult
        assertEquals(456, create.requestCode)
        assertEquals(PluginJalriToActivity::class.java.name, create.intent.component!!.className)

        // A result from the create page is passed up: the store finishes with RESULT_OK and the
        // same photo_name extra.
        shadowOf(store).receiveResult(create.intent, Activity.RESULT_OK, Intent().putExtra("photo_name", "photo1.png"))
        assertTrue(store.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(store).resultCode)
        assertEquals("photo1.png", shadowOf(store).resultIntent.getStringExtra("photo_name"))
    }

    // Job 3: a My view made anew (its fragment kept, as a pager does) lists each own slime once under one header
    @Test
    fun myTabViewMadeAnewListsEachSlimeOnce() {
        seedMySlimes("m_one", "m_two")
        val store = openStore().get()
        val my = myTab(store)
        // Detach then attach destroys and recreates the fragment's view while the fragment stays;
        // the count must stay 3, not grow by a second header or repeated slimes.
        store.supportFragmentManager.beginTransaction().detach(my).commitNow()
        store.supportFragmentManager.beginTransaction().attach(my).commitNow()
        assertEquals(3, my.findViewCached<RecyclerView>(R.id.rv)!!.adapter!!.itemCount)
    }

    // Job 3: the empty view carries the create button
    @Test
    fun myTabWithoutOwnSlimesShowsTheEmptyViewWithTheCreateButton() {
        val store = openStore().get()
        val rv = myTab(store).findViewCached<RecyclerView>(R.id.rv)!!
        // With no own slimes the adapter holds one item, the empty view that carries the create
        // button.
        assertEquals(1, rv.adapter!!.itemCount)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.child<View>(R.id.iv_btn_create).performClick()
        assertEquals(456, shadowOf(store).nextStartedActivityForResult.requestCode)
    }

    // Job 3: a long press asks, then deletes the record, its files and its row, and tells MainActivity
    @Test
    fun longPressAsksAndDeletesTheSlimeItsFilesAndRow() {
        seedMySlimes("m_del", "m_keep")
        // The .slm in Assetbundles and asmr_pattern_m_del.png in Picture are the files deleting
        // m_del must remove; m_keep has no files.
        val slm = store("Slimes/m_del.slm")
        val png = File(Utils.getApp().getExternalFilesDir("Picture"), "asmr_pattern_m_del.png").apply { parentFile!!.mkdirs(); writeText("x") }
        val store = openStore().get()

        // Holder 0 is m_del; the long press shows a DeleteSlimeFragment tagged Alert.
        myTab(store).getViewHolder(0)!!.itemView.performLongClick()
        idle()
        val dialog = store.supportFragmentManager.findFragmentByTag("Alert") as DeleteSlimeFragment
        dialog.requireView().child<View>(R.id.iv_get).performClick()
        idle()

        assertEquals(listOf("m_keep"), MaterialStore.loadGroup()!!.list!!.map { it!!.fileName })
        assertFalse(slm.exists())
        assertFalse(png.exists())
        // stateBus receives the deleted fileName, which is how MainActivity learns of the
        // deletion.
        assertEquals("m_del", MainActivity.stateBus.value)
        assertEquals(listOf("m_keep"), (myTab(store).findViewCached<RecyclerView>(R.id.rv)!!.adapter as StoreMyFragment.MaterialAdapter).data.map { it.material.fileName })
    }

    // Job 3 over the home screen: each own item deleted in the store, a picture saved by the create path
    // (MainActivity.addPicture) among them, loses its record and leaves home's panel
    @Test
    fun deletingOwnItemsOverHomeDropsEachRecordAndEachPanelItem() {
        seedMySlimes("m_one")
        // addPicture runs on home before the store opens, so the My tab lists p_one next to the
        // seeded m_one.
        val (home, store) = openStoreOverHome { it.addPicture("p_one") }
        assertEquals(2, MaterialStore.loadGroup()!!.list!!.size)

        // Holder 0 is deleted twice because each deletion moves the next item up to position 0.
        repeat(2) {
            myTab(store).getViewHolder(0)!!.itemView.performLongClick()
            idle()
            (store.supportFragmentManager.findFragmentByTag("Alert") as DeleteSlimeFragment).requireView().child<View>(R.id.iv_get).performClick()
            idle()
        }

        assertTrue(MaterialStore.loadGroup()!!.list!!.isEmpty())
        // Home stayed stopped during both deletions, yet its media panel must have dropped both
        // items.
        assertTrue(home.mediaFragment!!.pictures.none { it!!.fileName == "m_one" || it.fileName == "p_one" })
    }

    // Job 4: the rate banner on the slimes tab, its button and the rate result
    @Test
    fun rateBannerOpensTheTipsAndARatingUnlocksEverythingThroughThisTabsHandler() {
        // Requires a start that is not yet rated, since a rated state removes the banner this test
        // clicks.
        assertFalse(ActivityHelper.isRated())
        PageOpenHandler.openVideoUnLockTimes = 4
        val controller = openStore()
        val store = controller.get()
        // The store's own SLIMES tab (next to "My", so the pager has made it) and a page of another group.
        val slimes = store.supportFragmentManager.fragments.filterIsInstance<StorePageFragment>()
            .single { it.requireArguments().getParcelable<MaterialGroup>("GROUP")!!.title == "SLIMES" }
        val other = showPage(store, "Textures", listOf(downloaded("r_tex", 0)))
        val adapter = slimes.rv.adapter as StorePageFragment.MaterialAdapter
        // Only the SLIMES tab carries the banner, as its one header; the Textures page has none.
        assertEquals(1, adapter.headerLayoutCount)
        assertEquals(0, (other.rv.adapter as StorePageFragment.MaterialAdapter).headerLayoutCount)

        // Adapter position 0 is the banner header; its iv_btn_get opens the rate tips.
        slimes.rv.findViewHolderForAdapterPosition(0)!!.itemView.child<View>(R.id.iv_btn_get).performClick()
        idle()
        assertTrue(store.supportFragmentManager.findFragmentByTag("rateTips") is RateTipsFragment)

        // Only tabs with the banner wait for the store's rate result.
        val waiting = RateComponent.rateListeners.filter { it.lifecycleOwner === store }
            .map { (it.rateCallback as RateResultHandler).fragment }
        assertEquals(listOf(slimes), waiting)

        // The tips' rate button names this screen as the one that asked; back on it, RateComponent
        // tells that screen's listener. A quick return (under 13 s) does not count.
        val tips = store.supportFragmentManager.findFragmentByTag("rateTips") as RateTipsFragment
        tips.requireView().child<View>(R.id.iv_get).performClick()
        idle()
        // The asking screen is stored in the default SPUtils file under the package name plus
        // _rate_context.
        assertEquals(StoreActivity::class.java.name, SPUtils.getInstance().getString(AppUtils.getAppPackageName() + "_rate_context"))
        val toasts = ShadowToast.shownToastCount()
        // pause then resume stands for coming back to the screen; this quick return shows one
        // toast and leaves the banner.
        controller.pause().resume()
        idle()
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals(1, adapter.headerLayoutCount)

        // Types of all materials are saved before the rating unlocks them and restored in finally,
        // because these objects are shared with later tests.
        val types = UnlockManager.INSTANCE.getAllMaterials().map { it to it.type }
        try {
            // Asked from this screen more than 13 s ago: counted as rated.
            ActivityHelper.setRateContext(StoreActivity::class.java.name)
            // A request time 14 000 ms back is past the 13 s limit, so this return counts as
            // rated.
            ActivityHelper.setRateRequestTime(System.currentTimeMillis() - 14_000)
            controller.pause().resume()
            idle()
            assertTrue(ActivityHelper.isRated())
            assertEquals(toasts + 2, ShadowToast.shownToastCount())
            // Once rated, the banner header is gone and every material is type 0.
            assertEquals(0, adapter.headerLayoutCount)
            assertTrue(UnlockManager.INSTANCE.getAllMaterials().all { it.type == 0 })
        } finally {
            types.forEach { (material, type) -> material.type = type }
        }
    }

    // Job 2 (type 2) and job 5: back from the VIP page (222) the rows are redrawn
    @Test
    fun comingBackFromTheVipPageRefreshesTheStoreRows() {
        // Both switches on, so p_vip (famous 1) stays in the list; its type 2 makes a tap open the
        // VIP page.
        VipManager.config = config(littleGames = true, famous = true)
        val controller = openStore()
        val store = controller.get()
        val page = showPage(store, "Others", listOf(downloaded("p_vip", 2)))
        var redraws = 0
        // onChanged fires only on whole-list notifyDataSetChanged redraws, not on item-level
        // updates.
        page.rv.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                redraws++
            }
        })

        row(page, 0).performClick()
        idle()
        val vip = shadowOf(store).nextStartedActivityForResult
        assertNotNull(vip)
        assertEquals(222, vip.requestCode)
        // Opening the VIP page alone does not set the refresh flag.
        assertFalse(RefreshState.needsRefresh())

        // The result arrives and the store is resumed, as on returning to it; only then is a
        // refresh flagged and the rows redrawn.
        shadowOf(store).receiveResult(vip.intent, Activity.RESULT_OK, Intent().putExtra("vip_result", false))
        controller.pause().resume()
        idle()
        assertTrue(RefreshState.needsRefresh())
        assertTrue(redraws > 0)

        // Destroying the store clears the flag, so it does not carry over to a later screen.
        controller.pause().stop().destroy()
        assertFalse(RefreshState.needsRefresh())
    }
}
