package com.belbelor.slime.unity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ActivityHelper
import app.api.ASMRApi
import app.api.Material2
import app.api.setDebouncedClickAction
import app.guide.ui.UnityHostActivity
import app.guide.ui.VipManager
import app.slime.home.choose.ChooseItem
import app.slime.home.choose.ChooseListController
import app.slime.home.choose.DismissClickAction
import app.slime.home.choose.TipAnimationTask
import app.slime.home.choose.TouchButtonListener
import app.vip.status.VipStatus
import com.belbelor.slime.unity.common.view.CusConstraintLayout
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R
import com.slime.unity.UnityAPI
import com.unity3d.player.UnityPlayer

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
        showFirstRunGuide() // first-run guide
    }
    // endregion

    // region home panel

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
        val launch = VipManager.config ?: return false
        val names = launch.guideList?.filterNot { it.isNullOrEmpty() }
        if (launch.hasGuide != true || names.isNullOrEmpty() || !VipManager.consumeGuideFlag()) return false
        val root = findViewById<View>(R.id.fl_unity_container_parent)!!.parent as ViewGroup
        val strip = layoutInflater.inflate(R.layout.layout_home_choose_guide, root, false)
        root.addView(strip)
        val parent = strip.findViewById<CusConstraintLayout>(R.id.choose_parent)!!
        val list = strip.findViewById<RecyclerView>(R.id.choose_list)!!
        val hint = strip.findViewById<View>(R.id.choose_hint)!!
        val startFrame = strip.findViewById<View>(R.id.choose_start_frame)!!
        val start = strip.findViewById<View>(R.id.choose_start)!!
        // Each row's image is the pattern image of its material.
        val items = names.map { ChooseItem().apply { name = it; payload = it } }
        val controller = ChooseListController(this, parent, items,
            { item: ChooseItem? -> item?.let { UnityAPI.jumpToSlime(it.name) } },
            { item: ChooseItem? -> onGuideStart(item) })
        val adapter = controller.ChooseAdapter(controller.handler, list, start, parent)
        controller.recyclerView = adapter
        controller.parentLayout = parent
        controller.emptyView = hint
        list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        list.itemAnimator = null
        list.adapter = adapter
        // Touches wait for the tip; touching where the hidden start button sits skips it.
        parent.touchEnable = false
        startFrame.setOnTouchListener(TouchButtonListener(startFrame, start, parent, controller))
        start.setDebouncedClickAction(action = DismissClickAction(startFrame, start, parent, controller))
        controller.startButton = ActivityHelper.startButtonAnimation(start, controller.handler)
        guideController = controller
        list.post(TipAnimationTask(list, hint, strip.findViewById<View>(R.id.choose_title)!!, parent, controller))
        return true
    }

    /** The start button: the strip closes and the guide VIP page opens for the chosen slime. */
    private fun onGuideStart(item: ChooseItem?) {
        closeGuide()
        val material = item?.let { guideMaterial(it.name) }
        VipManager.openUnlockVip(this, VipManager.VipSource.GUIDEVIP, material, guideVipRequest, true, false, 0)
    }

    /** Removes the strip from the screen. */
    fun closeGuide() {
        guideController ?: return
        findViewById<View>(R.id.choose_guide_root)?.let { (it.parent as ViewGroup).removeView(it) }
        guideController = null
    }

    /** The material of a guide row, looked up by file name in the groups, then in the little games. */
    private fun guideMaterial(name: String): Material2? =
        ASMRApi.getMaterialList().flatMap { it.list.orEmpty() }.firstOrNull { it?.fileName == name }
            ?: ASMRApi.getSecondaryMaterialList().firstOrNull { it.fileName == name }

    /**
     * The guide's activity results, for MainActivity.onActivityResult: the guide VIP page closed
     * without VIP opens the guide retry page; the retry page's own result needs nothing more.
     * Returns whether the result was the guide's.
     */
    fun handleGuideResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode == guideRetryRequest) return true
        if (requestCode != guideVipRequest) return false
        if (data?.getBooleanExtra("vip_result", false) != true && !VipStatus.isVip()) {
            VipManager.startRetryVip(this, VipManager.RetryCategory.RETRYGUIDEVIP)
        }
        return true
    }
    // endregion
}
