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

    // endregion
}
