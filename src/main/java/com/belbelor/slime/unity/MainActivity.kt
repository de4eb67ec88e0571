package com.belbelor.slime.unity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.api.ASMRApi
import app.banner.BannerLoader
import app.guide.ui.ShowEditCoverTask
import app.guide.ui.UnityHostActivity
import app.resource.download.AssetDownloader
import app.slime.home.dialog.LoadingDialogFragment
import app.store.picker.MaterialPicker
import com.belbelor.slime.unity.common.view.CusConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R
import com.slime.unity.UnityAPI
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The launcher and home screen: the Unity view, the lock icon over it and the bottom edit panel. */
class MainActivity : UnityHostActivity() {

    // region start-up
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_main)
        unityPlayer = UnityPlayer(this)
        findViewById<CusConstraintLayout>(R.id.fl_unity_container_parent).addView(
            unityPlayer, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        startHomePanel() // home panel
    }
    // endregion

    // region home panel
    /** The bottom edit panel's picker, set by showEditCover; null while there is none. */
    @JvmField
    var mediaFragment: MaterialPicker? = null

    /** The panel's view (plugin_home_edit), shown in frameContainer; null while there is none. */
    @JvmField
    var editView: View? = null

    /** Where the panel goes (main_edit_container). */
    @JvmField
    var frameContainer: FrameLayout? = null

    /** The owner of the panel's observers (the store's selection, deleted files). */
    @JvmField
    val lifecycleHolder: LifecycleOwner = this

    /** The item Unity shows; the panel, the store extra and the lock icon read it. */
    @JvmField
    val status = SlimeStatus()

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

    /** The icon the lock icon (imageView30) shows now, so that it is set only when it changes. */
    @JvmField
    var unlockIconRes: Int? = null

    /** What the function VIP page was opened for (HomeActions sets it before openFuncVip). */
    @JvmField
    var vipStartType: StartType? = null

    /** What Unity shows: the item's file name, whether it is a slime (or a picture), and the media last set by setCurrentMedia. */
    class SlimeStatus {
        @JvmField
        var fileName: String? = null

        @JvmField
        var isSlime = true

        @JvmField
        var currentMedia: String? = null
    }

    /** The panel functions that need VIP: autoplay and downloading the current media. */
    enum class StartType { START_AUTO_PLAY, START_DOWNLOAD }

    companion object {
        /** The file name of a deleted own material (posted by the store); the panel drops it. */
        @JvmField
        val stateBus = MutableLiveData<String>()
    }

    /** The home panel's start: its container, the banner (BannerLoader.bannerView) and the panel. */
    fun startHomePanel() {
        frameContainer = findViewById(R.id.main_edit_container)
        BannerLoader.bannerView = findViewById(R.id.main_banner)
        // BannerLoader keeps the view in a static field: it is let go with this screen.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && BannerLoader.bannerView?.context === this) {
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
        lifecycleScope.launch(block = ShowEditCoverTask(this, null) as suspend CoroutineScope.() -> Unit)
    }

    /** A view of this screen by id (the lock icon's views, the Unity container). */
    fun findCachedView(id: Int): View? = findViewById(id)

    fun setStartVipType(type: StartType) {
        vipStartType = type
    }

    /** The media chosen outside the panel (the store, create slime) becomes what Unity shows. */
    fun setCurrentMedia(fileName: String, isSlime: Boolean) {
        status.currentMedia = fileName
        status.fileName = fileName
        status.isSlime = isSlime
    }

    /** Shows status's item in Unity again, unless a slime is being created. */
    fun playCurrentMedia() {
        val fileName = status.fileName ?: return
        if (creatingSlime) return
        if (status.isSlime) UnityAPI.jumpToSlime(fileName) else UnityAPI.loadPictureImg(fileName)
    }

    /**
     * Selects the panel's item [fileName] after the list has scrolled to it (a media chosen in the
     * store); with [show] false the cell is only selected, as the item is on screen already.
     */
    fun scheduleSelectMedia(fileName: String, show: Boolean = false) {
        val picker = mediaFragment ?: return
        val position = picker.pictures.indexOfFirst { it?.fileName == fileName }
        if (position < 0) return
        picker.pictureAdapter?.clickItemDelayed(position, true, show)
    }

    /**
     * Downloads the media of the shown item while [dialog] shows, and dismisses it at the end: the
     * config's media_material_list names the items that have one (by file name, with or without an
     * extension), kept on the resource host under media_material_path; it goes to the app's
     * Assetbundles like the other resources. A toast tells the outcome.
     */
    fun downloadMediaWithProgress(dialog: LoadingDialogFragment) {
        val client = ASMRApi.getNetworkSettings2().client
        val fileName = status.fileName
        val entry = client?.mediaMaterialList?.firstOrNull { it == fileName || it.substringBeforeLast('.') == fileName }
        if (fileName == null || entry == null) {
            dialog.dismissAllowingStateLoss()
            ToastUtils.showShort(R.string.home_media_none)
            return
        }
        val path = client?.mediaMaterialPath.orEmpty().trim('/')
        val resName = if (path.isEmpty()) entry else "$path/$entry"
        if (AssetDownloader.INSTANCE.existsInStorage(resName)) {
            dialog.dismissAllowingStateLoss()
            ToastUtils.showShort(R.string.home_media_saved)
            return
        }
        val progress = AssetDownloader.INSTANCE.downloadRes(resName)
        progress.observe(this, object : Observer<Int> {
            override fun onChanged(value: Int?) {
                if (value != 100 && value != -1) return
                progress.removeObserver(this)
                dialog.dismissAllowingStateLoss()
                ToastUtils.showShort(if (value == 100) R.string.home_media_saved else R.string.home_media_failed)
            }
        })
    }
    // endregion

    // region unlock

    // endregion

    // region vip

    // endregion

    // region store

    // endregion

    // region create slime and settings

    // endregion

    // region first-run guide

    // endregion
}
