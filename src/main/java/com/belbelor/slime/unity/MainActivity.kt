package com.belbelor.slime.unity

import android.os.Bundle
import android.view.ViewGroup
import app.guide.ui.UnityHostActivity
import com.belbelor.slime.unity.common.view.CusConstraintLayout
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R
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
        openLaunchVipAtStart() // vip: the launch VIP page at start
    }
    // endregion

    // region home panel

    // endregion

    // region unlock

    // endregion

    // region vip
    // (names are written in full here so that this region adds no imports to the shared file)

    /** What the function VIP page was opened for (HomeActions sets it before openFuncVip). */
    @JvmField
    var vipStartType: StartType? = null

    fun setStartVipType(type: StartType) {
        vipStartType = type
    }

    /** The function VIP page (autoplay, download), in the config's func_vip_style; its result comes back as 444. */
    fun openFuncVip() {
        app.guide.ui.VipManager.openUnlockVip(
            this, app.guide.ui.VipManager.VipSource.FUNCVIP, null, VipRequests.REQUEST_FUNC_VIP, false, false, 0
        )
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_fake)
    }

    /**
     * The resource VIP page for a locked item (the current one when [material] is null), in the
     * config's resource_vip_style; its result comes back as 222 with the item as "mtr".
     */
    @JvmOverloads
    fun openResourceVip(material: app.api.Material2? = null) {
        app.guide.ui.VipManager.openUnlockVip(
            this, app.guide.ui.VipManager.VipSource.RESOURCEVIP, material, VipRequests.REQUEST_RESOURCE_VIP, false, false, 0
        )
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_fake)
    }

    /**
     * At start: the launch VIP page, once per process (VipManager.firstLaunch), when the config
     * asks for it and the user is not VIP (VipManager.canShowAd). It is a guide-style page: its
     * close button waits for the config's launch delay (wanliuType 1).
     */
    fun openLaunchVipAtStart() {
        if (!VipRequests.shouldOpenLaunchVip()) return
        app.guide.ui.VipManager.firstLaunch = false
        app.guide.ui.VipManager.openUnlockVip(
            this, app.guide.ui.VipManager.VipSource.LAUNCHVIP, null, VipRequests.REQUEST_LAUNCH_VIP, true, false, 1
        )
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_fake)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onVipPageResult(requestCode, resultCode, data)
    }

    /**
     * The VIP pages' results. A page that closes leaves things as they were unless the user is VIP
     * now: then the item (222) or the function (444) that opened it is offered again. A launch
     * page closed without VIP is followed by its retry page (RetryVipActivity, 334), whose own
     * close needs nothing more.
     */
    fun onVipPageResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        if (resultCode != android.app.Activity.RESULT_OK) return
        when (requestCode) {
            VipRequests.REQUEST_RESOURCE_VIP -> if (app.vip.status.VipStatus.isVip()) {
                val material = data?.getParcelableExtra<app.api.Material2>("mtr")
                if (material != null) {
                    app.guide.ui.UnlockManager.INSTANCE.openMaterial(material.fileName, false)
                } else {
                    app.guide.ui.UnlockManager.INSTANCE.refreshMainActivity()
                }
            }
            VipRequests.REQUEST_FUNC_VIP -> if (app.vip.status.VipStatus.isVip2()) {
                val actions = app.guide.ui.HomeActions(this, emptyList<Any>())
                when (vipStartType) {
                    StartType.START_AUTO_PLAY -> autoPlayIcon?.let { actions.loadImage(it) }
                    StartType.START_DOWNLOAD -> actions.prepareItem()
                    else -> {}
                }
            }
            VipRequests.REQUEST_LAUNCH_VIP -> if (!app.vip.status.VipStatus.isVip()) {
                app.guide.ui.VipManager.startRetryVip(this, app.guide.ui.VipManager.RetryCategory.RETRYLAUNCHVIP)
            }
            VipRequests.REQUEST_LAUNCH_RETRY_VIP -> {
                // The retry page only closes; nothing opened it but the launch page.
            }
        }
    }

    /** The VIP pages' request codes (334 is VipManager.startRetryVip's) and the launch page's rule. */
    object VipRequests {
        const val REQUEST_RESOURCE_VIP = 222
        const val REQUEST_LAUNCH_VIP = 333
        const val REQUEST_LAUNCH_RETRY_VIP = 334
        const val REQUEST_FUNC_VIP = 444

        /** The launch page's rule: first start of MainActivity in this process, config and VIP as canShowAd says. */
        @JvmStatic
        fun shouldOpenLaunchVip(): Boolean = app.guide.ui.VipManager.firstLaunch && app.guide.ui.VipManager.canShowAd()
    }
    // endregion

    // region store

    // endregion

    // region create slime and settings

    // endregion

    // region first-run guide

    // endregion
}
