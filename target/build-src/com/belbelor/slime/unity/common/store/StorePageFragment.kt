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
import app.slime.core.ConnectionCheck
import app.api.ASMRApi
import app.slime.core.api.ASMRMaterialGroup
import app.api.Material2
import app.api.MaterialStore
import app.slime.core.api.setDebouncedClickAction
import app.guide.ui.PageOpenHandler
import app.guide.ui.VipManager
import app.resource.download.AssetDownloader
import app.slime.core.ui.common.download.isDownloading
import app.slime.core.ui.common.download.state
import app.ui.rate.RateCallback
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
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R
import h.d.a.l.n
import h.d.a.l.x.c.z
import q.q.e
import q.q.e.b.DESTROYED
import q.q.e.b.INITIALIZED
import q.q.e.b.STARTED
import q.q.k
import q.q.l
import q.q.r

class StorePageFragment : Fragment() {

    val rv: RecyclerView
        get() = findCachedView(R.id.rv) as RecyclerView

    override fun E(inf: LayoutInflater, pvc: ViewGroup?, sis: Bundle?): View = inf.inflate(R.layout.fragment_store_page, pvc, false)

    override fun Q(v: View, sis: Bundle?) {
        // The "GROUP" argument must be set, and its list must be non-null.
        val group = f!!.getParcelable<Parcelable>("GROUP") as ASMRMaterialGroup

        val totalMaterials = ArrayList<Material2>()
        totalMaterials.addAll(group.list!!)

        // A null config counts as showing the little games; only an explicit false hides them.
        if (group.title.equals("textures", true) &&
            VipManager.config?.showLittleGame != false) {
            totalMaterials.addAll(ASMRApi.littleGame)
        }

        // Famous items are removed only when the config says false; a null config keeps them all.
        val filteredMaterials = if (VipManager.config?.showFamous == false) {
            totalMaterials.filter {
                it.isFamous == 0
            }
        } else {
            totalMaterials
        }
        val adapter = MaterialAdapter(filteredMaterials)
        adapter.bindToRecyclerView(rv)
        // The rate banner appears only when the connection check is inactive, the group title is
        // "slimes" in any case, and either open counter is at least 4.
        if (!ConnectionCheck.isActive() && group.title?.toLowerCase() == "slimes"
            && (AppOpenHandler.openAppTimes2 >= 4 || PageOpenHandler.openVideoUnLockTimes2 >= 4)) {
            val img = LayoutInflater.from(j()!!).inflate(R.layout.item_banner_rate, null)
            h.d.a.b.c(j()).g(this).k(R.mipmap.pic_home_banner)
                .b(h.d.a.p.e().p(n(z(q.i.b.f.w(20.0f))), true))
                .x(img.findViewById<ImageView>(R.id.iv_banner))
            val ivBtnGet = img.findViewById<ImageView>(R.id.iv_btn_get)
            ivBtnGet.setDebouncedClickAction {
                RateTipsFragment().j0(r!!, "rateTips")
            }
            adapter.addHeaderView(img)
            h.e.d.j.b.a.a(h.e.d.v.a.a).a("SHOW_RATE", null)
        }
        // Three columns; the lookup lets the header fill the whole row.
        val glm = GridLayoutManager(j(), 3).apply {
            M = HeaderSpanSizeLookup(adapter)
        }
        rv.setLayoutManager(glm)
        StoreActivity.currentSlime.e(this, object : r<String> {
            override fun a(t: String?) {
                (rv.adapter as MaterialAdapter).selectedKey = t
            }
        })
        i.a.a.a.v0.m.n1.c.c0(rv, 0)
        // follow the activity lifecycle and receive rate results
        val rateCallback = RateCallback(e()!!, RateResultHandler(this))
        rateCallback.activity.a().a(RateComponent)
        RateComponent.callbacks.add(rateCallback)
    }

    fun getViewHolderAt(position: Int): MaterialAdapter.VH? {
        // The header occupies position 0, so a material's row is shifted by one when it is
        // present; material 2 then lives at row 3.
        return rv.G((if ((rv.adapter as MaterialAdapter).headerLayoutCount > 0) 1 else 0) + position) as? MaterialAdapter.VH
    }

    override fun G() {
        super.G()
        // Cached views belong to the current layout; clearing them makes later lookups read the
        // new layout instead.
        cachedViews.clear()
    }

    override fun M() {
        super.M()
        // Rows are redrawn only when a refresh has been flagged.
        if (RefreshState.needsRefresh()) {
            rv.adapter?.notifyDataSetChanged()
        }
    }



    inner class MaterialAdapter(list: List<Material2>) : BaseQuickAdapter<Material2, MaterialAdapter.VH>(R.layout.item_store, list) {
        var selectedKey: String? = null
            set(mtr) {
                // Returning early skips hiding and re-showing the same row when the key is
                // unchanged.
                if (field == mtr)
                    return
                // This runs before the field is assigned, so selectedKey still holds the old key
                // and the previously selected row is cleared.
                data.indexOfFirst { it.fileName == selectedKey }.also {
                    if (it != -1) {
                        getViewHolderAt(it)?.hideSelected()
                    }
                }
                field = mtr
                data.indexOfFirst { it.fileName == mtr }.also {
                    // An unknown key is still stored, so no row is marked until a matching
                    // material is bound.
                    if (it == -1) {
                        return
                    }
                    getViewHolderAt(it)?.showSelected()
                }
            }

        override fun convert(holder: VH, mtr: Material2) {
            if (MaterialStore.isPictureMaterial(mtr)) {
                h.d.a.b
                    .f(holder.itemView)
                    .l(AssetDownloader.getMaterialUri(mtr))
                    .b(h.d.a.p.e()
                        .p(h.d.a.l.x.c.k(), true)
                        .i(R.mipmap.pic_slime_default))
                    .x(holder.findChildView(R.id.iv_picture) as ImageView)
            } else {
                h.d.a.b
                    .f(holder.itemView)
                    .l(AssetDownloader.getImageUri(mtr.fileName))
                    .b(h.d.a.p.e()
                        .i(R.mipmap.pic_slime_default))
                    .x(holder.findChildView(R.id.iv_slime) as ImageView)
            }
            (holder.findChildView(R.id.iv_mark) as ImageView).let {
                it.visibility = if (mtr.type == 0) View.GONE else View.VISIBLE
                // Holders are reused for other materials, so the selected look is set or cleared
                // on every bind.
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
            // The holder is passed as the owner, so this observer follows the holder's own
            // registry rather than the fragment's.
            mtr.state().progress.e(holder, MaterialObserver(holder, mtr))
            holder.itemView.setDebouncedClickAction(action = ProgressClickAction(this, mtr, holder))
        }

        override fun onViewAttachedToWindow(holder: VH) {
            super.onViewAttachedToWindow(holder)
            holder.apply {
                lifecycleRegistry.h(STARTED)
            }
        }

        override fun onViewDetachedFromWindow(holder: VH) {
            holder.apply {
                // The registry goes to DESTROYED and then back to INITIALIZED, so a reattached
                // holder can be moved to STARTED again.
                lifecycleRegistry.h(DESTROYED)
                lifecycleRegistry.h(INITIALIZED)
            }
            super.onViewDetachedFromWindow(holder)
        }

        inner class VH(val rootView: View): BaseViewHolder(rootView), k {
            val lifecycleRegistry: l = l(this).apply { h(INITIALIZED) }

            private val childViews = HashMap<Int?, View?>()

            fun findChildView(id: Int): View? {
                var view = childViews[id]
                // A null entry counts as a miss, so a view that is not found is looked up again on
                // every call.
                if (view == null) {
                    view = rootView.findViewById(id)
                    childViews[id] = view
                }
                return view
            }

            fun bindMaterial(mtr: Material2) {
                // Requires the material's progress value to be non-null.
                val progress = mtr.state().progress.d()!!

                if (mtr.isDownloading()) {
                    (findChildView(R.id.tv_slime_name) as TextView).text = "Loading..."
                    (findChildView(R.id.download_progress) as DownloadProgressView).setProgress(progress)
                    // While the progress view is already visible, only the text and progress are
                    // updated.
                    if (findChildView(R.id.download_progress) !!.visibility == View.VISIBLE) {
                        return
                    }
                    findChildView(R.id.download_progress) !!.visibility = View.VISIBLE
                } else {
                    (findChildView(R.id.tv_slime_name) as TextView).text = mtr.name
                    findChildView(R.id.download_progress) !!.visibility = View.GONE
                }
            }

            override fun a(): e = lifecycleRegistry

            fun showSelected() {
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

    private val cachedViews = HashMap<Int?, View?>()

    private fun findCachedView(id: Int): View? {
        var view = cachedViews[id]
        if (view == null) {
            // Gives null while there is no root view, and that null is not kept as a hit.
            view = J?.findViewById(id)
            cachedViews[id] = view
        }
        return view
    }
}
