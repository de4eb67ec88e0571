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
        startCreateMode(intent) // create slime and settings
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
    /** Create slime's "customize" starts this screen with "type"="createSlime" (see startCreateMode). */
    override fun onNewIntent(intent: android.content.Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        startCreateMode(intent)
    }

    /**
     * Create mode, when [intent] has "type"="createSlime": the panel hides, the shown item is no
     * longer loaded into Unity, and Unity starts creating a slime. The extra is used up, so a
     * re-created screen does not start again.
     */
    fun startCreateMode(intent: android.content.Intent?) {
        if (intent?.getStringExtra("type") != "createSlime") return
        intent.removeExtra("type")
        creatingSlime = true
        editView?.visibility = android.view.View.GONE
        com.slime.unity.UnityAPI.createSlime()
    }

    /** Called by the engine when it has saved a new slime: AddSlimeRunnable stores it in "My" and selects it. */
    fun onSlimeCreated(slimeName: String, slimeId: String) {
        creatingSlime = false
        runOnUiThread(app.guide.ui.AddSlimeRunnable(this, slimeName, slimeId))
    }

    /** Called by the engine when it leaves creation: RevealRunnable shows the panel again. */
    fun onCreateSlimeExit() {
        creatingSlime = false
        runOnUiThread(app.guide.ui.RevealRunnable(this))
    }

    /**
     * Result 456 of create slime, also passed up by the store. True when it carried "photo_name":
     * a non-empty name with RESULT_OK is a new picture (addPicture); an empty one means "customize",
     * whose create mode comes through the intent. False for other results (a store closed without one).
     */
    fun handleCreateResult(requestCode: Int, resultCode: Int, data: android.content.Intent?): Boolean {
        if (requestCode != 456) return false
        val photoName = data?.getStringExtra("photo_name") ?: return false
        if (resultCode == android.app.Activity.RESULT_OK && photoName.isNotEmpty()) addPicture(photoName.removeSuffix(".png"))
        return true
    }

    /**
     * Picture Picture/<fileName>.png becomes a picture material in "My" (saved, and added to the
     * panel, which selects it) and is shown in Unity.
     */
    fun addPicture(fileName: String) {
        app.api.MaterialStore.addMaterial(
            app.api.Material2(fileName, "my_material_picture_$fileName", null, null, fileName, null, 0, false)
        )
        mediaFragment?.addMaterial(fileName, false, fileName)
        com.slime.unity.UnityAPI.loadPictureImg(fileName)
    }
    // endregion

    // region first-run guide

    // endregion
}
