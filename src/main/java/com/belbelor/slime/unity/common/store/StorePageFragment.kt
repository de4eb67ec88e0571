/*
 * Shows one material group as a three-column grid, with an optional rate banner as the header row.
 * The group's materials may gain little-game entries and lose famous ones, and the result feeds
 * MaterialAdapter. StoreActivity.currentSlime drives the highlighted row: each change goes through
 * the selectedKey setter, which finds holders via getViewHolderAt and adds one to the position
 * when a header is present. Each view holder is its own LifecycleOwner, STARTED on attach and
 * DESTROYED on detach, so the download-progress observers bound in convert only run while the row
 * is attached. Views of the fragment and of each holder are cached in maps, and the fragment's map
 * is cleared in onDestroyView.
 */
package com.belbelor.slime.unity.common.store

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ActivityHelper
import app.api.ASMRApi
import app.api.MaterialGroup
import app.api.Material2
import app.api.MaterialStore
import app.api.setDebouncedClickAction
import app.guide.ui.PageOpenHandler
import app.guide.ui.VipManager
import app.resource.download.AssetDownloader
import app.resource.download.DownloadStateKt
import app.resource.download.isDownloading
import app.ui.rate.RateHolder
import app.ui.rate.RateTipsFragment
import app.slime.core.ui.common.state.refresh.RefreshState
import app.slime.home.progress.MaterialObserver
import app.slime.home.progress.ProgressClickAction
import app.slime.home.progress.RateResultHandler
import app.guide.ui.AppOpenHandler
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belbelor.slime.unity.common.rate.RateComponent
import com.belbelor.slime.unity.common.view.DownloadProgressView
import com.belbelor.slime.unity.common.view.setProgress
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.State.DESTROYED
import androidx.lifecycle.Lifecycle.State.INITIALIZED
import androidx.lifecycle.Lifecycle.State.STARTED
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

class StorePageFragment : Fragment() {

    /**
     * Looked up through findCachedView on every access; the cast throws if the fragment has no
     * view yet, because null cannot be cast to RecyclerView.
     */
    val rv: RecyclerView
        get() = findCachedView(R.id.rv) as RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_store_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The "GROUP" argument must hold a MaterialGroup, and its list must be non-null, or the !!
        // below throws; null entries are dropped.
        val group = requireArguments().getParcelable<Parcelable>("GROUP") as MaterialGroup

        val totalMaterials = ArrayList<Material2>()
        totalMaterials.addAll(group.list!!.filterNotNull())

        // The title matches "textures" in any letter case; a null config counts as showing the
        // little game, since null != false is true.
        if (group.title.equals("textures", true) &&
            VipManager.config?.showLittleGame != false) {
            totalMaterials.addAll(ASMRApi.littleGame)
        }

        // By contrast, only an explicit false removes famous items: with config null or showFamous
        // true, every material stays, including any with isFamous 1.
        val filteredMaterials = if (VipManager.config?.showFamous == false) {
            totalMaterials.filter {
                it.isFamous == 0
            }
        } else {
            totalMaterials
        }
        val adapter = MaterialAdapter(filteredMaterials)
        // The header and the layout manager are set after binding; HeaderSpanSizeLookup reads
        // headerLayoutCount at layout time, so it still sees a header added below.
        adapter.bindToRecyclerView(rv)
        // The rate banner appears only when the app is not rated yet, the group title is
        // "slimes" in any case, and either open counter is at least 4.
        if (!ActivityHelper.isRated() && group.title?.lowercase() == "slimes"
            && (AppOpenHandler.openAppTimes2 >= 4 || PageOpenHandler.openVideoUnLockTimes2 >= 4)) {
            val img = LayoutInflater.from(requireContext()).inflate(R.layout.item_banner_rate, null)
            Glide.with(this).load(R.mipmap.pic_home_banner)
                .apply(RequestOptions().transform(MultiTransformation(RoundedCorners(SizeUtils.dp2px(20.0f)))))
                .into(img.findViewById<ImageView>(R.id.iv_banner))
            val ivBtnGet = img.findViewById<ImageView>(R.id.iv_btn_get)
            ivBtnGet.setDebouncedClickAction {
                // The dialog opens in the parent fragment manager under the tag "rateTips".
                RateTipsFragment().show(parentFragmentManager, "rateTips")
            }
            adapter.addHeaderView(img)
            // Logged each time this view is created with the banner conditions met.
            Firebase.analytics.logEvent("SHOW_RATE", null)
        }
        // The span count 3 must match the full-row span returned by HeaderSpanSizeLookup.
        val glm = GridLayoutManager(requireContext(), 3).apply {
            spanSizeLookup = HeaderSpanSizeLookup(adapter)
        }
        rv.setLayoutManager(glm)
        // Every new value goes to the selectedKey setter, which un-highlights the old row and
        // highlights the new one; a null value clears the highlight.
        StoreActivity.currentSlime.observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                (rv.adapter as MaterialAdapter).selectedKey = t
            }
        })
        OverScrollDecoratorHelper.setUpOverScroll(rv, OverScrollDecoratorHelper.ORIENTATION_VERTICAL)
        // follow the activity lifecycle and receive rate results
        // Only the page showing the rate banner registers: RateComponent tells the first holder of
        // the activity, so it must be the one whose handler removes the banner.
        if (adapter.headerLayoutCount > 0) {
            val rateHolder = RateHolder(requireActivity(), RateResultHandler(this))
            rateHolder.lifecycleOwner.lifecycle.addObserver(RateComponent)
            RateComponent.rateListeners.add(rateHolder)
        }
    }

    /**
     * position is an index into the adapter data; with a header, the adapter position is one
     * higher, e.g. data index 2 maps to adapter position 3. Returns null when that row is not laid
     * out or is not a VH.
     */
    fun getViewHolderAt(position: Int): MaterialAdapter.VH? {
        return rv.findViewHolderForAdapterPosition((if ((rv.adapter as MaterialAdapter).headerLayoutCount > 0) 1 else 0) + position) as? MaterialAdapter.VH
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, rv would keep returning the RecyclerView of the destroyed layout after the
        // view is recreated.
        cachedViews.clear()
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every visible row through convert, so marks, images and selection reflect
        // whatever state changed while the page was away.
        if (RefreshState.needsRefresh()) {
            rv.adapter?.notifyDataSetChanged()
        }
    }



    /**
     * An inner class, so its selectedKey setter can reach the fragment's getViewHolderAt.
     */
    inner class MaterialAdapter(list: List<Material2>) : BaseQuickAdapter<Material2, MaterialAdapter.VH>(R.layout.item_store, list) {
        /**
         * Holds the fileName of the highlighted material; setting the same value again does
         * nothing.
         */
        var selectedKey: String? = null
            set(mtr) {
                if (field == mtr)
                    return
                // selectedKey still returns the old value here, because field is only assigned at
                // 158, so this finds the row to un-highlight. For example, moving from "a" to "b"
                // first clears the row of "a".
                data.indexOfFirst { it.fileName == selectedKey }.also {
                    if (it != -1) {
                        // Rows that are not laid out give null and are skipped; convert applies
                        // the right state when they are bound later.
                        getViewHolderAt(it)?.hideSelected()
                    }
                }
                field = mtr
                data.indexOfFirst { it.fileName == mtr }.also {
                    // A key missing from the data leaves no row highlighted; the return happens
                    // after the new key has already been stored.
                    if (it == -1) {
                        return
                    }
                    getViewHolderAt(it)?.showSelected()
                }
            }

        override fun convert(holder: VH, mtr: Material2) {
            // Picture materials load their material URI center-cropped into iv_picture; other
            // materials load an image URI built from the file name into iv_slime. Both show the
            // default slime picture until loaded.
            if (MaterialStore.isPictureMaterial(mtr)) {
                Glide
                    .with(holder.itemView)
                    .load(AssetDownloader.INSTANCE.getMaterialUri(mtr))
                    .apply(RequestOptions()
                        .transform(CenterCrop())
                        .placeholder(R.mipmap.pic_slime_default))
                    .into(holder.findChildView(R.id.iv_picture) as ImageView)
            } else {
                Glide
                    .with(holder.itemView)
                    .load(AssetDownloader.INSTANCE.getImageUri(mtr.fileName))
                    .apply(RequestOptions()
                        .placeholder(R.mipmap.pic_slime_default))
                    .into(holder.findChildView(R.id.iv_slime) as ImageView)
            }
            (holder.findChildView(R.id.iv_mark) as ImageView).let {
                // Type 0 hides the mark. Types 1 to 3 set their tag icon below; any other non-zero
                // type shows the image the recycled view already had.
                it.visibility = if (mtr.type == 0) View.GONE else View.VISIBLE
                // Reapplied on every bind, because holders are recycled and may carry another
                // row's highlight.
                if (mtr.fileName == selectedKey) {
                    holder.showSelected()
                } else {
                    holder.hideSelected()
                }
                when (mtr.type) {
                    1 -> {
                        it.setImageResource(R.mipmap.pic_home_scory_try)
                    }
                    2 -> {
                        it.setImageResource(R.mipmap.pic_home_tag_vip)
                    }
                    3 ->{
                        it.setImageResource(R.mipmap.pic_tag_video)
                    }
                }
            }
            // Tied to the holder's own lifecycle, so the observer only gets progress once
            // onViewAttachedToWindow moves the holder to STARTED.
            DownloadStateKt.getState(mtr).progress.observe(holder, MaterialObserver(holder, mtr))
            // ProgressClickAction gets the adapter, the material and this holder to act on a
            // click.
            holder.itemView.setDebouncedClickAction(action = ProgressClickAction(this, mtr, holder))
        }

        override fun onViewAttachedToWindow(holder: VH) {
            super.onViewAttachedToWindow(holder)
            holder.apply {
                // STARTED makes the LiveData observers registered in convert active, so they
                // receive the current progress value right away.
                lifecycleRegistry.currentState = STARTED
            }
        }

        override fun onViewDetachedFromWindow(holder: VH) {
            holder.apply {
                // DESTROYED removes the LiveData observers owned by this holder, so a recycled
                // holder stops following the previous material; INITIALIZED then readies it for
                // the next bind.
                lifecycleRegistry.currentState = DESTROYED
                lifecycleRegistry.currentState = INITIALIZED
            }
            super.onViewDetachedFromWindow(holder)
        }

        inner class VH(val rootView: View): BaseViewHolder(rootView), LifecycleOwner {
            /**
             * Starts INITIALIZED, so observers added in convert before attachment stay inactive.
             */
            val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this).apply { currentState = INITIALIZED }

            /**
             * Keyed by view id; a null lookup result is stored but looked up again on the next
             * call, because only non-null entries end the search.
             */
            private val childViews = HashMap<Int?, View?>()

            fun findChildView(id: Int): View? {
                var view = childViews[id]
                if (view == null) {
                    view = rootView.findViewById(id)
                    childViews[id] = view
                }
                return view
            }

            fun bindMaterial(mtr: Material2) {
                // The progress LiveData must already hold a value, or the !! throws.
                val progress = DownloadStateKt.getState(mtr).progress.value!!

                if (mtr.isDownloading()) {
                    (findChildView(R.id.tv_slime_name) as TextView).text = "Loading..."
                    (findChildView(R.id.download_progress) as DownloadProgressView).setProgress(progress)
                    // Text and progress are updated before this check, so the early return only
                    // skips setting visibility again.
                    if (findChildView(R.id.download_progress) !!.visibility == View.VISIBLE) {
                        return
                    }
                    findChildView(R.id.download_progress) !!.visibility = View.VISIBLE
                } else {
                    (findChildView(R.id.tv_slime_name) as TextView).text = mtr.name
                    // Once the download is not running, the material name replaces "Loading..."
                    // and the progress view is removed from the layout.
                    findChildView(R.id.download_progress) !!.visibility = View.GONE
                }
            }

            override fun getLifecycle(): Lifecycle = lifecycleRegistry

            fun showSelected() {
                // The selected look is an opaque green name enlarged to 1.1 scale with the check
                // view shown; hideSelected restores grey text at scale 1.
                findChildView(R.id.iv_selected) !!.visibility = View.VISIBLE
                (findChildView(R.id.tv_slime_name) as TextView).setTextColor(0xff1beb22.toInt())
                findChildView(R.id.tv_slime_name) !!.scaleX = 1.1f
                findChildView(R.id.tv_slime_name) !!.scaleY = 1.1f
            }

            fun hideSelected() {
                findChildView(R.id.iv_selected) !!.visibility = View.GONE
                (findChildView(R.id.tv_slime_name) as TextView).setTextColor(0xff666666.toInt())
                findChildView(R.id.tv_slime_name) !!.scaleX = 1f
                findChildView(R.id.tv_slime_name) !!.scaleY = 1f
            }
        }
    }

    /**
     * Initialised when the fragment is constructed, so it exists before onViewCreated first reads
     * rv.
     */
    private val cachedViews = HashMap<Int?, View?>()

    private fun findCachedView(id: Int): View? {
        var view = cachedViews[id]
        if (view == null) {
            // this.view is null before onCreateView returns and after the view is destroyed; that
            // null is returned, and the id is looked up again next time.
            view = this.view?.findViewById(id)
            cachedViews[id] = view
        }
        return view
    }
}

/**
 * Sets [StorePageFragment.MaterialAdapter.selectedKey] in the call form its Java name has,
 * setSelectedKey(key); RateResultHandler calls it so.
 */
fun StorePageFragment.MaterialAdapter.setSelectedKey(key: String?) {
    selectedKey = key
}
