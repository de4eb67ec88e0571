/*
 * Hosts the Unity player as the bottom child of the home container and builds the edit panel, the
 * lock icon's rate handling and, on a guided launch, the choose-a-slime strip. SlimeStatus is the
 * one record of what Unity shows: the store, create slime and the panel write it, and
 * playCurrentMedia sends it back to UnityAPI. Every activity result goes through onActivityResult,
 * which tries the unlock, create and guide handlers in that order and passes anything unclaimed to
 * onVipPageResult. Create mode comes in through the intent at creation and in onNewIntent, and the
 * engine ends it by calling onSlimeCreated or onCreateSlimeExit.
 */
package com.belbelor.slime.unity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ActivityHelper
import app.api.ASMRApi
import app.api.Material2
import app.api.MaterialStore
import app.api.setDebouncedClickAction
import app.banner.BannerLoader
import app.guide.ui.AddSlimeRunnable
import app.guide.ui.HomeActions
import app.guide.ui.RevealRunnable
import app.guide.ui.ShowEditCoverTask
import app.guide.ui.UnityHostActivity
import app.guide.ui.UnlockManager
import app.guide.ui.VipManager
import app.resource.download.AssetDownloader
import app.resource.download.DownloadStateKt
import app.slime.home.choose.ChooseItem
import app.slime.home.choose.ChooseListController
import app.slime.home.choose.DismissClickAction
import app.slime.home.choose.SelectListener
import app.slime.home.choose.TipAnimationTask
import app.slime.home.choose.TouchButtonListener
import app.slime.home.dialog.LoadingDialogFragment
import app.store.picker.MaterialPicker
import app.toast.RateFailToast
import app.toast.RateSuccessToast
import app.ui.rate.RateCallback
import app.ui.rate.RateHolder
import app.vip.status.VipStatus
import com.belbelor.slime.unity.common.rate.RateComponent
import com.belbelor.slime.unity.common.view.CusConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R
import com.slime.unity.UnityAPI
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The launcher and home screen: the Unity view, the lock icon over it and the bottom edit panel. */
class MainActivity : UnityHostActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_main)
        // The player is stored in UnityHostActivity's field, which PlaybackController reads from
        // screens shown over this one.
        unityPlayer = UnityPlayer(this)
        // Index 0 places the Unity view below the container's other children, so they stay visible
        // on top of it.
        findViewById<CusConstraintLayout>(R.id.fl_unity_container_parent).addView(
            unityPlayer, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // The panel's coroutine is launched before create mode sets creatingSlime, which decides
        // whether items are loaded into Unity.
        startHomePanel()
        startCreateMode(intent)
        setUpUnlock() // rate results of the lock icon's rate dialog reach this screen
        // first-run guide; the launch VIP page only on a launch without it
        if (!showFirstRunGuide()) openLaunchVipAtStart()
    }

    /** The bottom edit panel's picker, set by showEditCover; null while there is none. */
    @JvmField
    var mediaFragment: MaterialPicker? = null

    /** The panel's view (plugin_home_edit), shown in frameContainer; null while there is none. */
    @JvmField
    var editView: View? = null

    /** Where the panel goes (main_edit_container). */
    @JvmField
    var frameContainer: FrameLayout? = null

    /**
     * The owner of the panel's observers (the store's selection, deleted files): started from this
     * screen's creation to its end, so that they hear the store while it is in front of this screen.
     */
    @JvmField
    val lifecycleHolder: LifecycleOwner = object : LifecycleOwner {
        // Only the activity's ON_CREATE and ON_DESTROY drive this registry, so it never drops back
        // at ON_STOP. Its LiveData observers therefore stay active while the store covers this
        // screen, unlike observers tied to the activity itself.
        private val registry = LifecycleRegistry(this)

        init {
            this@MainActivity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_CREATE) registry.currentState = Lifecycle.State.STARTED
                // DESTROYED removes the LiveData observers bound to this owner, so the panel's
                // observers end with the activity.
                if (event == Lifecycle.Event.ON_DESTROY) registry.currentState = Lifecycle.State.DESTROYED
            })
        }

        override fun getLifecycle(): Lifecycle = registry
    }

    /** The item Unity shows; the panel, the store extra and the lock icon read it. */
    @JvmField
    val status = SlimeStatus()

    /** The same SlimeStatus (one object), under the name UnlockManager reads it by. */
    @JvmField
    val slimeStatus: SlimeStatus = status

    /** Whether Unity's autoplay runs (the panel's imageView5 toggles it for VIP users). */
    @JvmField
    var autoPlaying = false

    /** The autoplay button, kept by HomeActions.loadImage. */
    @JvmField
    var autoPlayIcon: ImageView? = null

    /** True while Unity creates a slime: the panel's items are then not loaded into Unity. */
    @JvmField
    var creatingSlime = false

    /** The file name HomeActions.showItem falls back on for an item without one. */
    @JvmField
    var currentFile: String? = null

    /** What Unity shows: the item's file name, whether it is a slime (or a picture), and the media last set by setCurrentMedia. */
    class SlimeStatus {
        /**
         * Null until an item is set; playCurrentMedia then sends nothing.
         */
        @JvmField
        var fileName: String? = null

        /** fileName's setter, for the Java callers that set it through one (HomeActions.showItem). */
        fun setFileName(fileName: String?) {
            this.fileName = fileName
        }

        /**
         * Starts true, so an item set through setFileName alone is sent to Unity as a slime.
         */
        @JvmField
        var isSlime = true

        @JvmField
        var currentMedia: String? = null
    }

    /** The panel functions that need VIP: autoplay and downloading the current media. */
    enum class StartType { START_AUTO_PLAY, START_DOWNLOAD }

    /**
     * stateBus, as a LiveData, keeps the last posted name, so a panel that starts observing later
     * still receives the most recent deletion. Example for the bridges: mask 1 ignores material
     * and opens the current item's page, while mask 0 passes material even when it is null. Mask 2
     * calls scheduleSelectMedia(fileName) with show true.
     */
    companion object {
        /** The file name of a deleted own material (posted by the store); the panel drops it. */
        @JvmField
        val stateBus = MutableLiveData<String>()

        /**
         * openResourceVip in the form its compiled callers take (HomeActions, ItemClickHandler):
         * bit 1 of [mask] stands for the default material, as Kotlin's own default-argument bridge
         * reads it.
         */
        @JvmStatic
        fun `openResourceVipDefault$default`(activity: MainActivity, material: Material2?, mask: Int) =
            if (mask and 1 != 0) activity.openResourceVip() else activity.openResourceVip(material)

        /**
         * scheduleSelectMedia in the form its compiled callers take (FileSelectionCallback): bit 2
         * of [mask] stands for the default show.
         */
        @JvmStatic
        fun `scheduleSelectMedia$default`(activity: MainActivity, fileName: String, show: Boolean, mask: Int) =
            if (mask and 2 != 0) activity.scheduleSelectMedia(fileName) else activity.scheduleSelectMedia(fileName, show)
    }

    /** The home panel's start: its container, the banner (BannerLoader.bannerView) and the panel. */
    fun startHomePanel() {
        // Looked up once and kept, because the panel is placed into this container.
        frameContainer = findViewById(R.id.main_edit_container)
        // The static field ties BannerLoader to this screen until the destroy observer below
        // clears it.
        BannerLoader.bannerView = findViewById(R.id.main_banner)
        // BannerLoader keeps the view in a static field: it is let go with this screen.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && BannerLoader.bannerView?.context === this) {
                // The context check leaves the fields alone when a newer MainActivity has already
                // put its banner there, so destroying an older screen does not stop the newer
                // banner. The shimmer is cancelled before the view is dropped.
                BannerLoader.shimmerAnimator?.cancel()
                BannerLoader.shimmerAnimator = null
                BannerLoader.bannerView = null
            }
        })
        showEditCover()
    }

    /** Builds the panel; ShowEditCoverTask is this coroutine's body. */
    @Suppress("UNCHECKED_CAST")
    fun showEditCover() {
        // The cast lets the task serve as the launch block. It runs on lifecycleScope's main
        // dispatcher and is cancelled when the activity is destroyed.
        lifecycleScope.launch(block = ShowEditCoverTask(this, null) as suspend CoroutineScope.() -> Unit)
    }

    /** The media chosen outside the panel (the store, create slime) becomes what Unity shows. */
    fun setCurrentMedia(fileName: String, isSlime: Boolean) {
        // currentMedia and fileName get the same value here, and fileName is what playCurrentMedia
        // and scheduleSelectMedia compare against.
        status.currentMedia = fileName
        status.fileName = fileName
        status.isSlime = isSlime
    }

    /** Shows status's item in Unity again, unless a slime is being created. */
    fun playCurrentMedia() {
        val fileName = status.fileName ?: return
        // creatingSlime stays set until onSlimeCreated or onCreateSlimeExit clears it.
        if (creatingSlime) return
        if (status.isSlime) UnityAPI.jumpToSlime(fileName) else UnityAPI.loadPictureImg(fileName)
    }

    /**
     * Selects the panel's item [fileName] after the list has scrolled to it (a media chosen in the
     * store). With [show] a downloaded item that Unity does not show yet is shown at once, as a panel
     * tap shows it; one that the store still downloads is shown by the store when it arrives. The
     * panel's click only selects the cell: the store opens a locked item's unlock page itself.
     */
    fun scheduleSelectMedia(fileName: String, show: Boolean = true) {
        // A request that arrives before the picker exists is dropped, not queued.
        val picker = mediaFragment ?: return
        // A null entry never matches. When the name is absent the index is -1 and the call ends.
        val position = picker.pictures.indexOfFirst { it?.fileName == fileName }
        if (position < 0) return
        val item = picker.pictures[position]!!
        // Own materials count as downloaded without a progress state. Others count only once their
        // progress LiveData holds 100.
        val downloaded = AssetDownloader.INSTANCE.isMyMaterial(item) || DownloadStateKt.getState(item).progress.value == 100
        // Example: with show true, file "a" not yet shown and its progress at 100, the item is
        // shown. If Unity already shows "a", or its progress is 57, only the cell is selected
        // below.
        if (show && fileName != status.fileName && downloaded) {
            picker.clickListener.showItem(item)
        }
        picker.pictureAdapter?.clickItemDelayed(position, true, false)
    }

    /**
     * Downloads the media of the shown item while [dialog] shows, and dismisses it at the end: the
     * config's media_material_list names the items that have one (by file name, with or without an
     * extension), kept on the resource host under media_material_path; it goes to the app's
     * Assetbundles like the other resources. A toast tells the outcome.
     */
    fun downloadMediaWithProgress(dialog: LoadingDialogFragment) {
        // The dialog comes up (its view and animation made) before any answer can dismiss it.
        supportFragmentManager.executePendingTransactions()
        // A missing client config finds no entry, so the "none" toast shows.
        val client = ASMRApi.getNetworkSettings2().client
        val fileName = status.fileName
        // Example: the shown name "rain" matches both "rain" and "rain.mp4". The first match wins,
        // and its full text, extension included, becomes the last part of the path.
        val entry = client?.mediaMaterialList?.firstOrNull { it == fileName || it.substringBeforeLast('.') == fileName }
        if (fileName == null || entry == null) {
            dialog.dismissAllowingStateLoss()
            ToastUtils.showShort(R.string.home_media_none)
            return
        }
        // Slashes are trimmed at both ends, so "media/" and "/media" both give media/rain.mp4; an
        // empty or missing path leaves the entry alone.
        val path = client?.mediaMaterialPath.orEmpty().trim('/')
        val resName = if (path.isEmpty()) entry else "$path/$entry"
        // A file already in storage ends the call at once with the saved toast, and no request is
        // made.
        if (AssetDownloader.INSTANCE.existsInStorage(resName)) {
            dialog.dismissAllowingStateLoss()
            ToastUtils.showShort(R.string.home_media_saved)
            return
        }
        val progress = AssetDownloader.INSTANCE.downloadRes(resName)
        // With this activity as owner, delivery stops at destroy, so a screen closed mid-download
        // neither dismisses the dialog nor shows a toast.
        progress.observe(this, object : Observer<Int> {
            override fun onChanged(value: Int?) {
                // Only 100 and -1 end the wait. A LiveData that already holds one of them delivers
                // it as soon as it is observed, which covers a download that finished earlier.
                if (value != 100 && value != -1) return
                // Removing the observer first keeps a repeated final value from dismissing or
                // toasting twice.
                progress.removeObserver(this)
                dialog.dismissAllowingStateLoss()
                ToastUtils.showShort(if (value == 100) R.string.home_media_saved else R.string.home_media_failed)
            }
        })
    }

    /**
     * Registers this screen for rate results (RateComponent): coming back from the store page after a
     * rate request made here shows whether it counted, and a star unlock hides the lock icon.
     */
    fun setUpUnlock() {
        // The same RateComponent serves as the lifecycle observer here and as the holder of
        // rateListeners below.
        lifecycle.addObserver(RateComponent)
        // The callback shows its toast before UnlockManager acts. The false argument marks a rate
        // result, where handleUnlockResult passes true for a watched ad.
        RateComponent.rateListeners.add(RateHolder(this, RateCallback { rated ->
            if (rated) RateSuccessToast(this).show(Toast.LENGTH_LONG) else RateFailToast(this).show(Toast.LENGTH_LONG)
            UnlockManager.INSTANCE.onUnlockResult(false)
        }))
    }

    /** Icon now shown in the lock icon (imageView30); UnlockManager sets the image only when it changes. */
    @JvmField
    var unlockIconRes: Int? = null

    /** Finds a view of this screen (UnlockManager's lookups of the lock icon and the Unity container). */
    fun findCachedView(id: Int): View? = findViewById(id)

    /** Hides the lock icon and lets touches reach the Unity view again (the reverse of UnlockManager.showUnlockIcon). */
    fun hideUnlockIcon() {
        // Both lookups allow null, so calling this when the icon was never shown changes nothing.
        findViewById<View>(R.id.main_unlock_icon_container)?.visibility = View.GONE
        findViewById<CusConstraintLayout>(R.id.fl_unity_container_parent)?.touchEnable = true
    }

    /**
     * Result of the video-unlock page (request 111): a watched ad (RESULT_OK with the material) unlocks
     * the shown material. Returns whether the result was this one; onActivityResult calls it.
     */
    fun handleUnlockResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Any code other than 111 returns false, so onActivityResult tries the next handler.
        if (requestCode != 111) return false
        // Both RESULT_OK and a material extra are needed. A cancelled page still returns true and
        // claims the result without unlocking.
        if (resultCode == Activity.RESULT_OK && data?.getParcelableExtra<Material2>("mtr") != null) {
            UnlockManager.INSTANCE.onUnlockResult(true)
        }
        return true
    }

    /** What the function VIP page was opened for (HomeActions sets it before openFuncVip). */
    @JvmField
    var vipStartType: StartType? = null

    fun setStartVipType(type: StartType) {
        vipStartType = type
    }

    /** The function VIP page (autoplay, download), in the config's func_vip_style; its result comes back as 444. */
    fun openFuncVip() {
        // Opened with no material. The function that asked is kept in vipStartType and read again
        // when result 444 arrives.
        VipManager.openUnlockVip(
            this, VipManager.VipSource.FUNCVIP, null, VipRequests.REQUEST_FUNC_VIP, false, false, 0
        )
        // Called right after the page starts, so it slides up from the bottom while anim_fake is
        // this screen's exit.
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_fake)
    }

    /**
     * The resource VIP page for a locked item (the current one when [material] is null), in the
     * config's resource_vip_style; its result comes back as 222 with the item as "mtr".
     */
    @JvmOverloads
    fun openResourceVip(material: Material2? = null) {
        VipManager.openUnlockVip(
            this, VipManager.VipSource.RESOURCEVIP, material, VipRequests.REQUEST_RESOURCE_VIP, false, false, 0
        )
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_fake)
    }

    /**
     * At start: the launch VIP page, once per process (VipManager.firstLaunch), when the config
     * asks for it and the user is not VIP (VipManager.canShowAd). It is a guide-style page: its
     * close button waits for the config's launch delay (wanliuType 0, the splash delay).
     */
    fun openLaunchVipAtStart() {
        if (!VipRequests.shouldOpenLaunchVip()) return
        // The flag is cleared before the page opens, so a re-created screen in the same process
        // does not open it again.
        VipManager.firstLaunch = false
        VipManager.openUnlockVip(
            this, VipManager.VipSource.LAUNCHVIP, null, VipRequests.REQUEST_LAUNCH_VIP, true, false, 0
        )
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_fake)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super runs first, so results of requests that fragments started reach those fragments.
        super.onActivityResult(requestCode, resultCode, data)
        // The handlers run in order: unlock (111), create (456), then guide (555, 556). The first
        // one that returns true ends the call, so each code must be claimed by only one handler.
        if (handleUnlockResult(requestCode, resultCode, data) || handleCreateResult(requestCode, resultCode, data)
            || handleGuideResult(requestCode, resultCode, data)) return
        onVipPageResult(requestCode, resultCode, data)
    }

    /**
     * The VIP pages' results. A page that closes leaves things as they were unless the user is VIP
     * now: then the item (222) or the function (444) that opened it is offered again. A launch
     * page closed without VIP is followed by its retry page (RetryVipActivity, 334), whose own
     * close needs nothing more.
     */
    fun onVipPageResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK reaches the branches, so a launch page closed with another result does
        // not open its retry page.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // The branch acts only when the user is VIP now, whatever else the page returned.
            VipRequests.REQUEST_RESOURCE_VIP -> if (VipStatus.isVip()) {
                val material = data?.getParcelableExtra<Material2>("mtr")
                // UnlockManager opens the item that the page returned; without one the home screen
                // is refreshed instead.
                if (material != null) {
                    UnlockManager.INSTANCE.openMaterial(material.fileName, false)
                } else {
                    UnlockManager.INSTANCE.refreshMainActivity()
                }
            }
            // This branch checks isVip2, where the others check isVip.
            VipRequests.REQUEST_FUNC_VIP -> if (VipStatus.isVip2()) {
                // A new HomeActions on this screen with an empty list carries out the remembered
                // function.
                val actions = HomeActions(this, emptyList<Any>())
                when (vipStartType) {
                    // With no autoplay icon kept yet, nothing happens.
                    StartType.START_AUTO_PLAY -> autoPlayIcon?.let { actions.loadImage(it) }
                    StartType.START_DOWNLOAD -> actions.prepareItem()
                    else -> {}
                }
            }
            VipRequests.REQUEST_LAUNCH_VIP -> if (!VipStatus.isVip()) {
                VipManager.startRetryVip(this, VipManager.RetryCategory.RETRYLAUNCHVIP)
            }
            VipRequests.REQUEST_LAUNCH_RETRY_VIP -> {
                // The retry page only closes; nothing opened it but the launch page.
            }
        }
    }

    /** The VIP pages' request codes (334 is VipManager.startRetryVip's) and the launch page's rule. */
    object VipRequests {
        /**
         * 222 is also the literal that openUnlockEntry passes.
         */
        const val REQUEST_RESOURCE_VIP = 222
        const val REQUEST_LAUNCH_VIP = 333
        const val REQUEST_LAUNCH_RETRY_VIP = 334
        const val REQUEST_FUNC_VIP = 444

        /** The launch page's rule: first start of MainActivity in this process, config and VIP as canShowAd says. */
        @JvmStatic
        fun shouldOpenLaunchVip(): Boolean = VipManager.firstLaunch && VipManager.canShowAd()
    }

    /** Create slime's "customize" starts this screen with "type"="createSlime" (see startCreateMode). */
    override fun onNewIntent(intent: Intent) {
        // setIntent makes getIntent return the new intent, so later reads, and the extra's removal
        // in startCreateMode, act on it.
        super.onNewIntent(intent)
        setIntent(intent)
        startCreateMode(intent)
    }

    /**
     * Create mode, when [intent] has "type"="createSlime": the panel hides, the shown item is no
     * longer loaded into Unity, and Unity starts creating a slime. The extra is used up, so a
     * re-created screen does not start again.
     */
    fun startCreateMode(intent: Intent?) {
        // Any other value, and a missing intent or extra, leaves the screen unchanged.
        if (intent?.getStringExtra("type") != "createSlime") return
        intent.removeExtra("type")
        // Set before createSlime, so item loading into Unity stops from this point.
        creatingSlime = true
        editView?.visibility = View.GONE
        UnityAPI.createSlime()
    }

    /** Called by the engine when it has saved a new slime: AddSlimeRunnable stores it in "My" and selects it. */
    fun onSlimeCreated(slimeName: String, slimeId: String) {
        // The engine may call from another thread. runOnUiThread posts the work, or runs it at
        // once when this already is the UI thread.
        creatingSlime = false
        runOnUiThread(AddSlimeRunnable(this, slimeName, slimeId))
    }

    /** Called by the engine when it leaves creation: RevealRunnable shows the panel again. */
    fun onCreateSlimeExit() {
        // As in onSlimeCreated, the flag is cleared before the panel reappears.
        creatingSlime = false
        runOnUiThread(RevealRunnable(this))
    }

    /**
     * Result 456 of create slime, also passed up by the store. True when it carried "photo_name":
     * a non-empty name with RESULT_OK is a new picture (addPicture); an empty one means "customize",
     * whose create mode comes through the intent. False for other results (a store closed without one).
     */
    fun handleCreateResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != 456) return false
        // Without the extra the result is left to the other handlers, which ignore 456.
        val photoName = data?.getStringExtra("photo_name") ?: return false
        // Example: "cat.png" with RESULT_OK adds "cat". An empty name or a cancel is claimed but
        // changes nothing here.
        if (resultCode == Activity.RESULT_OK && photoName.isNotEmpty()) addPicture(photoName.removeSuffix(".png"))
        return true
    }

    /**
     * Picture Picture/<fileName>.png becomes a picture material in "My" (saved, and added to the
     * panel, which selects it) and is shown in Unity.
     */
    fun addPicture(fileName: String) {
        // The id is the file name after a fixed my_material_picture_ prefix, so each picture name
        // gets its own id.
        MaterialStore.addMaterial(
            Material2(fileName, "my_material_picture_$fileName", 0, 0, fileName, null, 0, false)
        )
        mediaFragment?.addMaterial(fileName, false, fileName)
        UnityAPI.loadPictureImg(fileName)
    }

    /** The "choose a slime" strip of the first-run guide while it shows; null otherwise. */
    @JvmField
    var guideController: ChooseListController? = null

    /** Request codes of the guide VIP page and of the guide retry page (VipManager.startRetryVip). */
    private val guideVipRequest = 555
    private val guideRetryRequest = 556

    /**
     * Shows the strip over the home screen on a launch where the config has a guide (has_guide and
     * a guide_list) and VipManager's guide flag is still unconsumed; the flag is consumed here, so
     * the guide shows once. Returns whether it shows.
     */
    fun showFirstRunGuide(): Boolean {
        // With no launch config there is no guide, and onCreate opens the launch VIP page instead.
        val launch = VipManager.config ?: return false
        // Null and empty names are dropped before the emptiness test, so a list holding only those
        // counts as no guide.
        val names = launch.guideList?.filterNot { it.isNullOrEmpty() }
        // consumeGuideFlag is tested last, so the flag is used up only when everything else would
        // show the guide.
        if (launch.hasGuide != true || names.isNullOrEmpty() || !VipManager.consumeGuideFlag()) return false
        // The strip goes into the parent of the Unity container, so it covers the whole home
        // layout rather than only the Unity view.
        val root = findViewById<View>(R.id.fl_unity_container_parent)!!.parent as ViewGroup
        // Inflating with attachToRoot false and then calling addView gives the strip layout params
        // from root while adding it only once.
        val strip = layoutInflater.inflate(R.layout.layout_home_choose_guide, root, false)
        root.addView(strip)
        val parent = strip.findViewById<CusConstraintLayout>(R.id.choose_parent)!!
        val list = strip.findViewById<RecyclerView>(R.id.choose_list)!!
        val hint = strip.findViewById<View>(R.id.choose_hint)!!
        val startFrame = strip.findViewById<View>(R.id.choose_start_frame)!!
        val start = strip.findViewById<View>(R.id.choose_start)!!
        // Each row's image is the pattern image of its material.
        val items = names.map { ChooseItem().apply { name = it; payload = it } }
        // The first lambda jumps Unity to a row's slime, and a null row does nothing.
        val controller = ChooseListController(this, parent, items,
            { item: ChooseItem? -> item?.let { UnityAPI.jumpToSlime(it.name) } },
            SelectListener { item: ChooseItem? -> onGuideStart(item) })
        // ChooseAdapter is an inner class of the controller, so it is created through it and
        // shares its handler with the pulse below.
        val adapter = controller.ChooseAdapter(controller.handler, list, start, parent)
        controller.recyclerView = adapter
        controller.parentLayout = parent
        controller.emptyView = hint
        list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // With no item animator, row changes show at once.
        list.itemAnimator = null
        list.adapter = adapter
        // Touches wait for the tip; touching where the hidden start button sits skips it.
        parent.touchEnable = false
        startFrame.setOnTouchListener(TouchButtonListener(startFrame, start, parent, controller))
        start.setDebouncedClickAction(action = DismissClickAction(startFrame, start, parent, controller))
        // The pulse starts now and is stored on the controller, which then holds the animation
        // that has to be cancelled.
        controller.startButtonAnimation = ActivityHelper.startButtonAnimation(start, controller.handler)
        // Set only when setup is complete, so closeGuide sees a strip only when one is on screen.
        guideController = controller
        // Posting to the list waits until it has been laid out, so the tip animation works with
        // measured views.
        list.post(TipAnimationTask(list, hint, strip.findViewById<View>(R.id.choose_title)!!, parent, controller))
        return true
    }

    /** The start button: the strip closes and the guide VIP page opens for the chosen slime; its close waits for the guide delay (wanliuType 1). */
    private fun onGuideStart(item: ChooseItem?) {
        // The strip closes before the page opens, whatever row was chosen.
        closeGuide()
        // A null row, or a name found in neither source, gives a null material.
        val material = item?.let { guideMaterial(it.name) }
        // The result comes back as 555 through handleGuideResult.
        VipManager.openUnlockVip(this, VipManager.VipSource.GUIDEVIP, material, guideVipRequest, true, false, 1)
    }

    /** Removes the strip from the screen. */
    fun closeGuide() {
        // Returns early once the strip is closed, so a second call does not search for it again.
        guideController ?: return
        // The strip is found by its root id and removed from whatever parent holds it.
        findViewById<View>(R.id.choose_guide_root)?.let { (it.parent as ViewGroup).removeView(it) }
        guideController = null
    }

    /** The material of a guide row, looked up by file name in the groups, then in the little games. */
    private fun guideMaterial(name: String): Material2? =
        ASMRApi.getMaterialList().flatMap { it.list.orEmpty() }.firstOrNull { it?.fileName == name }
            ?: ASMRApi.littleGame.firstOrNull { it.fileName == name }

    /**
     * The guide's activity results, for MainActivity.onActivityResult: the guide VIP page closed
     * without VIP opens the guide retry page; the retry page's own result needs nothing more.
     * Returns whether the result was the guide's.
     */
    fun handleGuideResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // The retry page's result is claimed, so it never reaches onVipPageResult.
        if (requestCode == guideRetryRequest) return true
        if (requestCode != guideVipRequest) return false
        // Example: a page that returned vip_result true, or a user who is VIP now, ends here; only
        // a close without either opens the retry page. resultCode is not consulted.
        if (data?.getBooleanExtra("vip_result", false) != true && !VipStatus.isVip()) {
            VipManager.startRetryVip(this, VipManager.RetryCategory.RETRYGUIDEVIP)
        }
        return true
    }
}
