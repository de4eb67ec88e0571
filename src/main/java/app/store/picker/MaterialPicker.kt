/*
 * Shows store materials as a row of category tabs over a horizontal picture list, both filled from
 * the same groups. The init block flattens every group into `pictures`, and `categories` keeps the
 * groups. `CategoryAdapter` and `PictureAdapter` share these lists and their `isSelected` flags. A
 * tab click passes the index of that group's first picture to a callback. A picture click calls
 * `clickListener.showItem` at once, then runs a timed follow-up on the main thread that opens a
 * screen or dialog. `addMaterial` puts a new item at the end of the "My" group, then scrolls to it
 * and clicks it. Download entries watch their progress LiveData through a lifecycle owned by each
 * holder, which follows attach and detach.
 */
package app.store.picker

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.HandlerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import app.ActivityHelper
import app.api.ASMRApi
import app.api.Material2
import app.api.MaterialGroup
import app.api.MaterialStore
import app.api.PrintStackTraceHandler
import app.api.setDebouncedClickAction
import app.banner.BannerLoader
import app.guide.ui.UnlockManager
import app.guide.ui.VideoErrorConsumer
import app.guide.ui.VideoFinishAction
import app.guide.ui.VideoPauseConsumer
import app.guide.ui.VipManager
import app.resource.download.AssetDownloader
import app.resource.download.isDownloading
import app.resource.download.state
import app.toast.RemainingSlimesToast
import app.ui.rate.RateFragment
import app.util.vibration.VibrateUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.belbelor.slime.ad.VideoUnLockActivity
import com.belbelor.slime.unity.MainActivity
import com.belbelor.slime.unity.common.view.DownloadProgressView
import com.belbelor.slime.unity.common.view.setProgress
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R
import com.slime.unity.UnityAPI
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class MaterialPicker(
    val mActivity: MainActivity,
    parentView: ViewGroup,
    list: List<MaterialGroup>?,
    onClick: PreviewView
) {
    /**
     * Null until set from outside. While null, `animateToCenter` does nothing, and
     * `clickItemDelayed` neither scrolls nor clicks.
     */
    @JvmField
    var pictureList: RecyclerView? = null
    var rootView: View? = null
    @JvmField
    var guideStub: ViewStub? = null

    @JvmField
    val context: Context = parentView.context
    /** The same context, under the name the Java click actions read. */
    @JvmField
    val mContext: Context = context
    /** The same activity, under the name the Java runnables read. */
    @JvmField
    val activity: MainActivity = mActivity
    /**
     * Entries are nullable; `onBindViewHolder` leaves a null entry unbound.
     */
    @JvmField
    val pictures = ArrayList<Material2?>()
    /**
     * Tab order, and the group order the picture list was built in. The "My" group is put at index
     * 0 when `addMaterial` creates it.
     */
    @JvmField
    val categories = ArrayList<MaterialGroup>()

    @JvmField
    var container: ViewGroup = parentView
    @JvmField
    var clickListener: PreviewView = onClick
    @JvmField
    var pictureAdapter: PictureAdapter? = null
    @JvmField
    var categoryAdapter: CategoryAdapter? = null

    /**
     * `clickItemDelayed` writes these two flags immediately before it performs its click; this
     * class never reads them.
     */
    @JvmField
    var shouldHide = false
    @JvmField
    var shouldShow = false
    /**
     * `addMaterial` redraws this position after clearing the selected picture. This class never
     * writes it, so it stays 0 unless set from outside.
     */
    @JvmField
    var selectedPosition = 0
    @JvmField
    val hideTag = "hide"
    @JvmField
    val showTag = "show"
    /** The tag ShowEditCoverTask gives the shown panel: [showTag]. */
    @JvmField
    val viewTag = showTag
    
    /**
     * A no-argument `Handler` is bound to the looper of the constructing thread, which must have
     * one. It carries the delayed banner reveal and the delayed clicks.
     */
    @JvmField
    val handler = Handler()
    /** The pending follow-up of the last item click; Java reads it as this field, Kotlin as [pendingTimer]. */
    @JvmField
    var popup: Disposable? = null
    /**
     * Delegates to the `popup` field, so disposing or replacing through either name affects the
     * same subscription.
     */
    var pendingTimer: Disposable? by this::popup
    /** The panel's imageView10, kept by ShowEditCoverTask. */
    @JvmField var imageView10: View? = null

    /**
     * Builds one flat picture list from every group in category order, so a category's first item
     * sits after the shown items of the groups before it; the little games follow the TEXTURES items.
     */
    init {
        // A null list leaves both `categories` and `pictures` empty.
        if (list != null) {
            categories.addAll(list)
            for (g in list) {
                // A group with a null list adds no pictures but still takes part in the title
                // check below.
                g.list?.apply {
                    val temp = ArrayList<Material2>()
                    for (item in this.filterNotNull()) {
                        val config = VipManager.config
                        // Hides an item only when a config exists, its showFamous is false and the
                        // item is famous (isFamous set and not 0), as the store does; with no config
                        // nothing is hidden. Own materials (isFamous 0 or null) always stay.
                        val hide =
                            config?.showFamous == false && item.isFamous != null && item.isFamous != 0
                        if (!hide) {
                            temp.add(item)
                        }
                    }
                    pictures.addAll(temp)
                }
                // The title is upper-cased before the match, so "Textures" also matches. Little
                // games are appended right after that group's items. Example: groups of 3 shown
                // items, then TEXTURES with 4 shown items and 2 little games, then B. B's first
                // item lands at index 9.
                when (g.title?.uppercase()) {
                    "TEXTURES" -> {
                        // With no config loaded, little games are shown.
                        val show = VipManager.config?.showLittleGame ?: true
                        if (show) {
                            ASMRApi.littleGame?.apply {
                                pictures.addAll(this)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns early until `pictureAdapter` is set. Otherwise it sets the adapter's `textSize` flag
     * in every case, including a null argument, which does nothing else.
     */
    fun setVisibilityAnimated(fromUser: Boolean?) {
        val adapter = pictureAdapter ?: return
        adapter.textSize = true
        if (fromUser == true) {
            // Posted with `this` as token, so the removal below drops only these banner reveals.
            // The untokened runnables from `clickItemDelayed` are left in place.
            HandlerCompat.postDelayed(handler, {
                BannerLoader.bannerView?.visibility = View.VISIBLE
            }, this, 650L)
        } else if (fromUser == false) {
            // A return still pending from a show just before is dropped.
            handler.removeCallbacksAndMessages(this)
            BannerLoader.bannerView?.visibility = View.GONE
            BannerLoader.shimmerAnimator?.cancel()
        }
    }

    /**
     * `indexOf` finds the position by equality, not identity, and the redraw uses that index.
     */
    fun clearSelection() {
        pictures.forEach {
            if (it != null && it.isSelected) {
                it.isSelected = false
                pictureAdapter?.notifyItemChanged(pictures.indexOf(it))
            }
        }
    }

    fun addMaterial(
        fileName: String,
        isGifSlime: Boolean,
        name: String
    ) {
        // The title match here is exact and case-sensitive, unlike the TEXTURES check in init.
        var myCategory = categories.find {
            it.title == "My"
        }
        // A newly created "My" group takes the tab selection and becomes the first tab.
        if (myCategory == null) {
            myCategory = MaterialGroup(null, "My", ArrayList(), false)
            categories.find {
                it.isSelected
            }?.apply {
                isSelected = false
            }
            myCategory.isSelected = true
            categories.add(0, myCategory)
        }

        // Clears the old selected picture flag, then redraws `selectedPosition`, which is not
        // recomputed here.
        pictures.find { it != null && it.isSelected }?.let { (it).isSelected = false }
        pictureAdapter?.notifyItemChanged(selectedPosition)
        // Casts the list of the first group to a mutable list. A group created just above holds an
        // `ArrayList`, so the add below works on it.
        val myMaterials = categories.getOrNull(0)?.list as MutableList<Material2>
        // GIF slimes are keyed by `fileName`, other pictures by `name`, and each kind gets its own
        // prefix.
        val added = Material2(
            if (isGifSlime) fileName else name,
            if (isGifSlime) "my_material_slime_" else "my_material_picture_",
            null,
            null,
            name,
            null,
            0,
            false
        )
        // The same index is used in both lists, so the My items are expected to lead `pictures`.
        // Example: My holds 2 items. The new one goes to index 2 in both lists and index 2 is
        // inserted. `getItemViewType` now counts 3 My items, so index 2 binds as a
        // `PictureHolder`, and it is clicked 500 ms later.
        val myMaterialCount = myMaterials.size
        myMaterials.add(myMaterialCount, added)
        pictures.add(myMaterialCount, added)
        pictureAdapter?.notifyItemInserted(myMaterialCount)
        pictureAdapter?.clickItemDelayed(myMaterialCount, false, false)
        categoryAdapter?.notifyDataSetChanged()
    }

    /**
     * The reference stays set after disposal. Disposing an RxJava `Disposable` again does nothing.
     */
    fun cancelTimer() {
        pendingTimer?.dispose()
    }

    /**
     * Draws one label per group. Tapping an unselected group moves the selection to it and reports
     * where its pictures start.
     */
    inner class CategoryAdapter(onTextClick: (Int) -> Unit) : RecyclerView.Adapter<ViewHolder>() {

        /**
         * Receives a position in `pictures`, not in `categories`.
         */
        var clickCallback: (Int) -> Unit = onTextClick

        /**
         * Loaded once per adapter and shared by every selected label.
         */
        private val selectedBackground: Drawable = context.resources.getDrawable(R.drawable.plugin_edit_text_bg, null)

        override fun getItemCount(): Int = categories.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val c = categories[position]
            if (holder is CategoryHolder) {
                holder.label.text = c.title ?: ""
                holder.label.background = null

                // A reused holder is always reset, to the background plus opaque white when
                // selected, or no background plus translucent white when not.
                val color = if (c.isSelected) {
                    holder.label.background = selectedBackground
                    "#ffffff"
                } else {
                    holder.label.background = null
                    "#4cffffff"
                }
                holder.label.setTextColor(Color.parseColor(color))
                
                // The click action is rebound on every bind and captures this bind's group.
                // Tapping the group that is already selected does nothing.
                setDebouncedClickAction(holder.itemView, action = {
                    if (!c.isSelected) {

                        VibrateUtils.instance.vibrateShort(context)

                        // Clears every group first, so exactly one group is selected after the
                        // tap.
                        categories.forEach {
                            it.isSelected = false
                        }
                        c.isSelected = !c.isSelected
                        // First, find offset
                        val scroll = pictures.indexOfFirst { p -> c.list?.any { it === p } == true }.coerceAtLeast(0)
                        // The callback receives the index of the category's first picture; with
                        // earlier groups of 3 and 5 shown items (little games included) it is 8.
                        clickCallback(scroll)
                        // A full redraw, because two labels change colour: the old selection and
                        // the new one.
                        notifyDataSetChanged()
                    }
                })

            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return CategoryHolder(
                LayoutInflater.from(context).inflate(R.layout.item_home_edit_text, parent, false)
            )
        }

        inner class CategoryHolder(view: View) : ViewHolder(view) {
            val label: TextView = view.findViewById(R.id.textView3)
        }
    }

    /**
     * Binds `pictures` with two holder kinds, chosen by whether the position falls inside the "My"
     * group's count.
     */
    @SuppressLint("CheckResult")
    inner class PictureAdapter : RecyclerView.Adapter<PictureAdapter.PictureHolderBase>() {

        /** The picker this adapter belongs to, for the Java click actions. */
        @JvmField val picker = this@MaterialPicker
        /** The same picker, under the name RevealRunnable reads. */
        @JvmField val outer = this@MaterialPicker

        /**
         * Set to true by `setVisibilityAnimated`; not read in this adapter.
         */
        @JvmField
        var textSize = false

        /**
         * 16 sp in pixels, used as the lift of a selected item. Example: with a `scaledDensity` of
         * 3 it is 48 px.
         */
        private val textSizePx: Float = context.resources.displayMetrics.scaledDensity * 16
        private val zoomScale = 1.2f
        private val dimAlpha = 0.66f

        override fun getItemCount(): Int = pictures.size

        /** Returns 0 for picture entries (in My category), 1 for download entries (all other categories). */
        override fun getItemViewType(position: Int): Int {
            // Example: My holds 2 items, so positions 0 and 1 are type 0 and position 2 onward is
            // type 1. With no My group every position is type 1.
            val myCategorySize = categories.firstOrNull { it.title == "My" }?.list?.size ?: 0
            return if (position >= myCategorySize) 1 else 0
        }

        override fun onBindViewHolder(holder: PictureHolderBase, position: Int) {
            val item = pictures[position] ?: return
            if (holder is PictureHolder) {
                // --- Binding for My gallery pictures ---
                if (item.isSelected) {
                    holder.pictureView.scaleX = zoomScale
                    holder.pictureView.scaleY = zoomScale
                    holder.pictureView.translationY = -textSizePx
                    holder.layerView.scaleX = zoomScale
                    holder.layerView.scaleY = zoomScale
                    holder.layerView.translationY = -textSizePx
                    holder.pictureView.alpha = 1f
                    holder.layerView.alpha = 1f
                } else {
                    holder.pictureView.apply {
                        scaleX = 1f
                        scaleY = 1f
                        translationY = 0f
                    }
                    holder.layerView.apply {
                        scaleX = 1f
                        scaleY = 1f
                        translationY = 0f
                    }
                    holder.pictureView.alpha = dimAlpha
                    holder.layerView.alpha = dimAlpha
                }
                // Cleared first so a reused holder does not show the previous item while Glide
                // loads.
                holder.layerView.setImageResource(0)
                holder.pictureView.setImageResource(0)

                val layer: RequestBuilder<Drawable>
                // A picture material shows its image in `pictureView`, cropped with both
                // transformations, under a fixed drawable in `layerView`. Other materials hide
                // `pictureView` and load the material image straight into `layerView`.
                if (MaterialStore.isPictureMaterial(item)) {
                    holder.pictureView.visibility = View.VISIBLE
                    val holder2 = Glide.with(mActivity)
                        .load(AssetDownloader.instance.getMaterialUri(item))

                    holder2.apply(
                        RequestOptions().transform(
                            MultiTransformation(CircleCrop(), CenterCrop())
                        )
                    ).into(holder.pictureView)

                    layer = Glide.with(mActivity)
                        .load(R.mipmap.pic_create_picture)
                } else {
                    holder.pictureView.visibility = View.GONE
                    layer = Glide.with(mActivity)
                        .load(AssetDownloader.instance.getMaterialUri(item))
                        .apply(RequestOptions())
                }
                layer.into(holder.layerView)

                setDebouncedClickAction(
                    holder.itemView,
                    action = ClickShowAction(this, item, position, holder)
                )

            } else if (holder is DownloadHolder) {
                // --- Binding for download entries (all non-My categories) ---
                holder.thumbnail.visibility = View.VISIBLE
                // Type 0 hides the badge. Types 1, 2 and 3 load their own badge. Any other nonzero
                // type leaves the icon visible with nothing new loaded here.
                holder.tagIcon.visibility = if (item.type == 0) View.GONE else View.VISIBLE
                when (item.type) {
                    1 -> Glide.with(context)
                        .load(R.mipmap.pic_home_scory_try).into(holder.tagIcon)
                    2 -> Glide.with(context)
                        .load(R.mipmap.pic_home_tag_vip).into(holder.tagIcon)
                    3 -> Glide.with(context)
                        .load(R.mipmap.pic_tag_video).into(holder.tagIcon)
                }

                if (item.isSelected) {
                    holder.thumbnail.apply {
                        scaleX = zoomScale
                        scaleY = zoomScale
                        translationY = -textSizePx
                        alpha = 1f
                    }
                } else {
                    holder.thumbnail.apply {
                        scaleX = 1f
                        scaleY = 1f
                        translationY = 0f
                        alpha = dimAlpha
                    }
                }

                val uri = AssetDownloader.instance.getMaterialUri(item)
                // With no URI no load starts, so the thumbnail keeps whatever the reused view last
                // held.
                if (uri != null) {

                    Glide.with(holder.itemView).asDrawable().load(uri)
                        .apply(RequestOptions().placeholder(R.mipmap.pic_slime_default))
                        .into(holder.thumbnail)
                }
                // Sets the progress view at once; the observer below keeps it current afterwards.
                bindProgress(item, holder)
                // A rebind drops the observers of the item bound before; the holder keeps its state.
                // A lifecycle goes down to DESTROYED only from CREATED, so a holder bound but never
                // shown passes through it.
                val holderState = holder.lifecycleRegistry.currentState
                holder.lifecycleRegistry.currentState = Lifecycle.State.CREATED
                holder.lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
                holder.lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
                holder.lifecycleRegistry.currentState = holderState
                // Tied to the holder's lifecycle. LiveData calls the observer only while the
                // holder is STARTED, which `onViewAttachedToWindow` sets.
                item.state().progress.observe(holder, Observer {
                    bindProgress(item, holder)
                })
                setDebouncedClickAction(
                    holder.itemView,
                    action = ShowItemAction(this, item, holder, position)
                )
            }
        }

        /** Scrolls to the item and clicks it after a short delay. */
        fun clickItemDelayed(position: Int, hide: Boolean, show: Boolean) {
            // Scrolls first so the holder has been laid out by the time the click runs 500 ms
            // later. If it is still not found, no click happens, but the two flags are still
            // written.
            pictureList?.scrollToPosition(position)
            handler.postDelayed({
                shouldHide = hide
                shouldShow = show
                pictureList?.findViewHolderForAdapterPosition(position)?.itemView?.performClick()
            }, 500)
        }

        /**
         * Callers in Java use the name `clickItem`.
         */
        @JvmName("clickItem")
        fun onItemClick(item: Material2?, pos: Int, delay: Boolean = false, fromMe: Boolean = false) {
            // Both timers below wait 1500 ms when `delay` is set, otherwise 1000 ms.
            val delay2 = if (delay) 1500L else 1000L
            // Runs for every call. Only the timers after it are skipped when `fromMe` is true.
            clickListener.showItem(item)
            if (fromMe) return

            // Only the latest click's follow-up can fire, because the earlier one is dropped here.
            pendingTimer?.dispose()

            // Needs a non-null item whose type is not 0 and whose file name contains "abivideo".
            // The Unity call runs at once, and the video consumers run after the same delay as the
            // follow-up.
            if (item?.type != 0 && item?.fileName?.contains("abivideo") == true) {
                UnityAPI.onVideoPlay()

                UnlockManager.videoDisposable?.dispose()
                UnlockManager.videoDisposable = Observable.timer(delay2, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        VideoPauseConsumer.INSTANCE,
                        VideoErrorConsumer.INSTANCE,
                        VideoFinishAction.INSTANCE,
                        Functions.emptyConsumer()
                    )
            }

            pendingTimer = Observable.timer(delay2, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Chooses by the `pos` argument: 222 and 111 pick the two special
                        // branches, and every other value opens the rate dialog.
                        when (pos) {
                            222 -> {
                                (mActivity as MainActivity).openResourceVip(item)
                            }
                            111 -> {
                                RemainingSlimesToast((mActivity as MainActivity)).show(1)
                                (mActivity as MainActivity).let {
                                    // Request code 111 sends the result back to this activity's
                                    // `onActivityResult` with 111, and the item travels as extra
                                    // "mtr".
                                    it.startActivityForResult(
                                        Intent(it, VideoUnLockActivity::class.java).apply {
                                            putExtra("mtr", item)
                                        },
                                        111
                                    )
                                    it.overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_fake)
                                }
                            }
                            else -> {
                                // A null item throws here. RxJava's lambda observer passes an
                                // exception thrown in `onNext` to the error callback below.
                                ActivityHelper.setPendingKey(item!!.fileName)

                                RateFragment.newInstance(AssetDownloader.instance.getImageUri(item.fileName))
                                    .show((mActivity as MainActivity).supportFragmentManager, "MainRate")
                            }
                        }
                    }, {
                        // On error or completion the subscription disposes itself.
                        // An error of the follow-up is printed by the app's handler.
                        PrintStackTraceHandler.instance(it)
                        pendingTimer?.dispose()
                    }, {
                        pendingTimer?.dispose()
                    }, Functions.emptyConsumer()
                )
        }

        /**
         * Scrolls so the item's centre meets the list's centre, then grows the thumbnail and lifts
         * it over 400 ms.
         */
        fun animateToCenter(item: View, thumbnail: ImageView, downloadButton: ImageView?) {
            val recyclerView = pictureList
            recyclerView?.apply {
                val v = item
                // The item's span includes its margins. Example: left 300, right 500 and margins
                // of 10 give 290 to 510, so its centre is 400.
                val left = v.left - ((v.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0)
                val right = v.right + ((v.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0)
                val position = (left + right) / 2
                // Example: a 1080 px list with no padding has a centre of 540. The list scrolls by
                // 400 - 540 = -140, which moves the item 140 px right into the middle.
                val decorationLeft = recyclerView.paddingLeft - recyclerView.paddingRight
                val center = (decorationLeft + recyclerView.width) / 2
                recyclerView.smoothScrollBy(position - center, 0)

                // Opaque at once, while the scale and the lift animate from the current values.
                thumbnail.alpha = 1f
                downloadButton?.alpha = 1f
                thumbnail.animate().apply {
                    scaleX(zoomScale)
                    scaleY(zoomScale)
                    setListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {}
                        override fun onAnimationCancel(animation: Animator?) {}
                        override fun onAnimationStart(animation: Animator?) {}
                        override fun onAnimationEnd(animation: Animator?) {
                            // The redraw after the animation lets `onBindViewHolder` set the final
                            // selected or unselected look for every holder.
                            notifyDataSetChanged()
                        }
                    })
                    // The lift is relative to the current translation.
                    translationYBy(-textSizePx)
                    duration = 400
                    start()
                }
                // When a download button is given, it animates the same way and triggers its own
                // redraw.
                if (downloadButton != null) {
                    downloadButton.animate()?.apply {
                        scaleX(zoomScale)
                        scaleY(zoomScale)
                        setListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator?) {}
                            override fun onAnimationCancel(animation: Animator?) {}
                            override fun onAnimationStart(animation: Animator?) {}
                            override fun onAnimationEnd(animation: Animator?) {
                                notifyDataSetChanged()
                            }
                        })
                        translationYBy(-textSizePx)
                        duration = 400
                        start()
                    }
                }
            }
        }

        /**
         * Matches by equality and takes the first group holding the item. With no match, the tab
         * selection is left as it is.
         */
        fun selectCategoryOf(item: Material2?) {
            val match = categories.firstOrNull { group -> group.list?.find { it == item } != null }
            if (match != null) {
                categories.find { it.isSelected }?.isSelected = false
                match.isSelected = true
                categoryAdapter?.notifyDataSetChanged()
            }
        }

        // --- Download item binding helpers ---

        fun bindProgress(item: Material2?, holder: DownloadHolder) {
            // A null item does nothing.
            val state = (item ?: return).state()
            // The item's progress LiveData must already hold a value, or this throws.
            val progress = state.progress.value!!
            // The bar is shown only while the item is downloading, and hidden otherwise.
            if (isDownloading(item)) {
                holder.progressView.setProgress(progress)
                // Visibility is changed only when it differs, to avoid needless layout work.
                if(holder.progressView.visibility != View.VISIBLE){
                    holder.progressView.visibility = View.VISIBLE
                }
            } else {
                holder.progressView.visibility = View.GONE
            }
        }

        /**
         * The type comes from `getItemViewType`: 0 builds the picture layout and anything else the
         * download layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureHolderBase {
            return if (viewType == 0) {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_store_picture_main_copy, parent, false)
                PictureHolder(view)
            } else {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_home_edit_image, parent, false)
                DownloadHolder(view)
            }
        }

        override fun onViewAttachedToWindow(holder: PictureHolderBase) {
            super.onViewAttachedToWindow(holder)
            // Moving to STARTED makes the observers added at bind active, so LiveData can deliver
            // the latest progress at once.
            holder.lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED)
        }

        override fun onViewDetachedFromWindow(holder: PictureHolderBase) {
            // CREATED pauses the progress observers added at bind; a cached holder attached again
            // without a new bind resumes them.
            holder.lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED)
            super.onViewDetachedFromWindow(holder)
        }

        inner class PictureHolder(view: View) : PictureHolderBase(view) {
            @JvmField
            val pictureView = view.findViewById<ImageView>(R.id.iv_picture)
            @JvmField
            val layerView = view.findViewById<ImageView>(R.id.iv_layer)
        }

        /**
         * Each holder is its own `LifecycleOwner`, so progress observers follow that holder's
         * attach state and not the activity's.
         */
        open inner class PictureHolderBase(view: View) : ViewHolder(view), LifecycleOwner {
            internal val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)
            
            init {
                // Observers added at bind stay inactive until the holder is attached.
                lifecycleRegistry.setCurrentState(Lifecycle.State.INITIALIZED)
            }

            override fun getLifecycle(): Lifecycle {
                return lifecycleRegistry
            }
        }

        inner class DownloadHolder(view: View) : PictureHolderBase(view) {
            @JvmField
            val thumbnail: ImageView = view.findViewById(R.id.imageView9)
            /** The thumbnail, under the name ShowItemAction reads (as PictureHolder's main image). */
            @JvmField
            val pictureView: ImageView = thumbnail
            /**
             * Shown or hidden per item type in `onBindViewHolder`.
             */
            val tagIcon: ImageView = view.findViewById(R.id.imageView23)
            /**
             * Shown only while the bound item is downloading.
             */
            @JvmField
            val progressView: DownloadProgressView = view.findViewById(R.id.download_progress)
        }
    }
}
