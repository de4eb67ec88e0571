package com.belbelor.slime.unity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.api.Material2
import app.guide.ui.UnityHostActivity
import app.guide.ui.UnlockManager
import app.toast.RateFailToast
import app.toast.RateSuccessToast
import app.ui.rate.RateCallback
import app.ui.rate.RateHolder
import com.belbelor.slime.unity.common.rate.RateComponent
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
        setUpUnlock() // unlock: rate results of the lock icon's rate dialog reach this screen
    }
    // endregion

    // region home panel

    // endregion

    // region unlock
    /**
     * Registers this screen for rate results (RateComponent): coming back from the store page after a
     * rate request made here shows whether it counted, and a star unlock hides the lock icon.
     */
    fun setUpUnlock() {
        lifecycle.addObserver(RateComponent)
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
        findViewById<View>(R.id.main_unlock_icon_container)?.visibility = View.GONE
        findViewById<CusConstraintLayout>(R.id.fl_unity_container_parent)?.touchEnable = true
    }

    /**
     * Result of the video-unlock page (request 111): a watched ad (RESULT_OK with the material) unlocks
     * the shown material. Returns whether the result was this one; onActivityResult calls it.
     */
    fun handleUnlockResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != 111) return false
        if (resultCode == Activity.RESULT_OK && data?.getParcelableExtra<Material2>("mtr") != null) {
            UnlockManager.INSTANCE.onUnlockResult(true)
        }
        return true
    }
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
