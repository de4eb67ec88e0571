/*
 * Shows the materials installed from MaterialStore in a three-column grid, with a full-width
 * header holding a create button, an empty view holding the same button, and a highlight on the
 * material that StoreActivity.currentSlime names. onViewCreated resets the adapter, adds the
 * header, wraps each loaded Material2 in a MaterialItem and subscribes to currentSlime. The
 * observer moves the highlight between the holders on screen and stores the new id in
 * adapter.selectedId. convert reapplies that id to every row it binds. findViewCached looks up
 * views by id and caches them until onDestroyView.
 */
package com.belbelor.slime.unity.common.store

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.belbelor.slime.unity.common.jalriTo.PluginJalriToActivity
import com.belbelor.slime.unity.common.view.DownloadProgressView
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R
import app.api.Material2
import app.api.MaterialStore
import app.api.setDebouncedClickAction
import app.slime.home.progress.MaterialClick
import app.slime.home.progress.MaterialLongClick
import app.resource.download.AssetDownloader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

/**
 * 用户界面：商店页面-我的Fragment
 */
class StoreMyFragment : Fragment() {

    /**
     * One instance for the fragment's whole life, so selectedId and the item list carry over when
     * the view is rebuilt.
     */
    private val adapter = MaterialAdapter()

    /**
     * Built lazily by findViewCached and emptied in onDestroyView, so views from a destroyed
     * layout are not handed out later.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //初始化页面
        return inflater.inflate(R.layout.fragment_store_my, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //设置我的Rv
        findViewCached<RecyclerView>(R.id.rv)!!.adapter = adapter
        //设置RvLayoutManager
        findViewCached<RecyclerView>(R.id.rv)!!.layoutManager = GridLayoutManager(
            requireContext(), 3
        ).apply {
            // Adapter position 0 is the header, which takes all 3 spans; each material row takes
            // one cell.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (position) {
                        0 -> 3
                        else -> 1
                    }
                }
            }
        }

        //设置新增Btn
        val btnCreate =
            LayoutInflater.from(requireContext()).inflate(R.layout.layout_store_empty, null)
        // This opens the same screen as the header button, with request code 456, so creating
        // works whether the list is empty or not.
        btnCreate.findViewById<ImageView>(R.id.iv_btn_create).setDebouncedClickAction {
            activity!!.startActivityForResult(Intent(activity, PluginJalriToActivity::class.java), 456)
            activity?.overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_fake)
        }
        adapter.setEmptyView(btnCreate)


        // The adapter outlives the view: a recreated view starts from no header and no items.
        adapter.removeAllHeaderView()
        // Without this, a second onViewCreated would append the loaded list again on top of the
        // old rows.
        adapter.data.clear()
        //设置列表头部Btn
        val headView =
            LayoutInflater.from(requireContext()).inflate(R.layout.item_store_my_head, null)
        headView.findViewById<ImageView>(R.id.iv_btn_create).setDebouncedClickAction {
            activity!!.startActivityForResult(Intent(activity, PluginJalriToActivity::class.java), 456)
            activity?.overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_fake)
        }
        adapter.addHeaderView(headView)

        //获取已安装史莱姆皮肤列表
        MaterialStore.loadGroup()?.list?.filterNotNull()?.map { MaterialItem(MaterialStore.isPictureMaterial(it), it) }
            ?.let { adapter.addData(it) }
        //设置当前史莱姆皮肤选择监听器
        StoreActivity.currentSlime.observe(viewLifecycleOwner, object : Observer<String> {
            // Runs only when the new id differs from selectedId. For example, with "a" selected
            // and "b" arriving, the row whose fileName is "a" is dimmed, selectedId becomes "b"
            // and b's row is lit. A row with no bound holder returns null here and gets its state
            // from convert when bound.
            override fun onChanged(data: String?) {
                //当前Slime同列表Slime不一致,做相应操作
                if (data
                    != (findViewCached<RecyclerView>(R.id.rv)!!
                        .adapter as MaterialAdapter).selectedId
                ) {

                    val oldPos = (findViewCached<RecyclerView>(R.id.rv)!!
                        .adapter as MaterialAdapter).data
                        .indexOfFirst {
                            it.mtr.fileName == (findViewCached<RecyclerView>(R.id.rv)!!
                                .adapter as MaterialAdapter).selectedId
                        }
                    // -1 when nothing was selected before or the old material is no longer in the
                    // list.
                    if (oldPos != -1) {
                        getViewHolder(oldPos)?.apply {
                            deselect()
                        }
                    }

                    (findViewCached<RecyclerView>(R.id.rv)!!.adapter as MaterialAdapter)
                        .selectedId = data

                    val pos = (findViewCached<RecyclerView>(R.id.rv)!!
                        .adapter as MaterialAdapter)
                        .data.indexOfFirst { it.mtr.fileName == data }
                    // An id missing from the list still replaces selectedId, so no row stays
                    // highlighted.
                    if (pos == -1) return

                    getViewHolder(pos)?.select()
                }
            }
        })
        OverScrollDecoratorHelper.setUpOverScroll(findViewCached<RecyclerView>(R.id.rv), OverScrollDecoratorHelper.ORIENTATION_VERTICAL)
    }

    /**
     * Turns a data index into an adapter position by adding 1 while a header is present. Data
     * index 2 becomes position 3. Returns null for a row that is not laid out.
     */
    fun getViewHolder(position: Int): MaterialAdapter.VH? {
        val rv = findViewCached<RecyclerView>(R.id.rv)
        // 有头部时列表项位置后移一位
        return rv!!.findViewHolderForAdapterPosition(
            position + if ((findViewCached<RecyclerView>(R.id.rv)!!
                    .adapter as MaterialAdapter).headerLayoutCount > 0
            ) 1 else 0
        ) as? MaterialAdapter.VH
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the cache map is cleared here. The adapter and its data stay for the next view.
        viewCache?.clear()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findViewCached(resId: Int): T? {
        // The map is created on first use.
        viewCache ?: kotlin.run { viewCache = HashMap() }
        return (viewCache!![resId] ?: kotlin.run {
            // A null fragment view or an unknown id returns null and stores nothing, so a later
            // call searches again.
            view?.findViewById<T>(resId)?.apply { viewCache!![resId] = this } ?: return null
        }) as? T
    }

    /**
     * Inner so that it can hand the owning fragment to MaterialLongClick.
     */
    inner class MaterialAdapter :
        BaseMultiItemQuickAdapter<MtrEx, MaterialAdapter.VH>(mutableListOf()) {
        /**
         * fileName of the highlighted material. It is compared in convert and in the currentSlime
         * observer.
         */
        var selectedId: String? = null
        /** This fragment, for the Java click handlers (MaterialLongClick). */
        @JvmField
        val fragment: StoreMyFragment = this@StoreMyFragment

        inner class VH(view: View) : BaseViewHolder(view) {
            private val root: View = itemView
            /**
             * Per-holder cache. It lives as long as the recycled holder, whose item view never
             * changes.
             */
            private var viewCache: HashMap<Int, View?>? = null

            @Suppress("UNCHECKED_CAST")
            fun <T : View?> findView(resId: Int): T? {
                viewCache ?: kotlin.run { viewCache = HashMap() }
                return (viewCache!![resId] ?: kotlin.run {
                    // Unlike findViewCached, a lookup that finds no view also yields null, and the
                    // null is not cached either.
                    root.findViewById<T>(resId)?.apply { viewCache!![resId] = this }
                }) as? T
            }

            /**
             * Shows the check icon, turns the name green and scales it to 1.1. deselect must undo
             * each of these, because holders are reused across rows.
             */
            fun select() {
                findView<ImageView>(R.id.iv_selected)!!.visibility = View.VISIBLE
                findView<TextView>(R.id.tv_slime_name)!!.setTextColor(0xFF1BEB22.toInt())
                findView<TextView>(R.id.tv_slime_name)!!.scaleX = 1.1f
                findView<TextView>(R.id.tv_slime_name)!!.scaleY = 1.1f
            }

            fun deselect() {
                findView<ImageView>(R.id.iv_selected)!!.visibility = View.GONE
                findView<TextView>(R.id.tv_slime_name)!!.setTextColor(0xFF666666.toInt())
                findView<TextView>(R.id.tv_slime_name)!!.scaleX = 1f
                findView<TextView>(R.id.tv_slime_name)!!.scaleY = 1f
            }
        }

        /**
         * Picture materials load center-cropped into iv_picture with the pic_create_picture
         * overlay on iv_layer. All others load into iv_slime. Each bind resets the mark,
         * listeners, name, progress and selection, because a recycled holder keeps the last row's
         * state.
         */
        override fun convert(holder: VH, mtr: MtrEx) {
            if (mtr.isPic) {
                Glide.with(holder.itemView)
                    .load(AssetDownloader.INSTANCE.getMaterialUri(mtr.material))
                    .apply(RequestOptions().transform(CenterCrop()))
                    .into(holder.findView<ImageView>(R.id.iv_picture)!!)
                Glide.with(holder.findView<ImageView>(R.id.iv_layer)!!)
                    .load(
                        R.mipmap.pic_create_picture
                    ).into(holder.findView<ImageView>(R.id.iv_layer)!!)
            } else
                Glide.with(holder.itemView)
                    .load(AssetDownloader.INSTANCE.getMaterialUri(mtr.material))
                    .into(holder.findView<ImageView>(R.id.iv_slime)!!)
            // Type 0 rows show no mark. Any other type shows it.
            holder.findView<ImageView>(R.id.iv_mark)!!.visibility =
                if (mtr.mtr.type == 0) View.GONE else View.VISIBLE  //我的皮肤,无标记

            //点击事件
            holder.itemView.setDebouncedClickAction(action = MaterialClick(mtr))
            //长按事件
            holder.itemView.setOnLongClickListener(
                MaterialLongClick(
                    this,
                    mtr
                )
            )

            holder.findView<TextView>(R.id.tv_slime_name)!!.text = mtr.mtr.name
            // The progress view is hidden on every bind.
            holder.findView<DownloadProgressView>(R.id.download_progress)!!.visibility = View.GONE

            // Both branches are needed so that a recycled holder does not keep another row's
            // highlight.
            if (selectedId == mtr.mtr.fileName)
                holder.select()
            else
                holder.deselect()
        }

        init {
            // These type numbers must match getItemType: 0 for picture layouts, 1 for the rest.
            addItemType(0, R.layout.item_store_picture)
            addItemType(1, R.layout.item_store)
        }
    }

    data class MaterialItem(val isPic: Boolean, @JvmField val material: Material2) : MultiItemEntity {
        /** The material under the name the Kotlin code here reads (Java reads the field). */
        val mtr: Material2
            get() = material

        override fun getItemType(): Int {
            // isPic alone decides the layout chosen in the adapter's init.
            return if (isPic) 0 else 1
        }
    }
}

/** The store's short name for its rows' item class (Java names it StoreMyFragment.MaterialItem). */
typealias MtrEx = StoreMyFragment.MaterialItem
