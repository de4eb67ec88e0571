/*
 * Hosts one of three unlock fragments and returns its outcome to the activity that started it.
 * start launches it for a result with its extras. onCreate reads "launchType" to pick
 * UnlockFragment, UnlockFragment2 or VipUnlockFragment, and passes standType and isWanliu to it as
 * arguments. Each fragment callback implemented here ends in finishWithResult, which sends the
 * outcome back with the launch extras and closes the screen.
 */
package com.belbelor.slime.unity.common.vip

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import app.activity.LifecycleActivity
import app.api.Material2
import app.ui.layout.UnlockFragment
import app.ui.layout.UnlockFragment2
import app.ui.layout.VipUnlockFragment

import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R


class UnlockVipActivity : LifecycleActivity(), VipUnlockFragment.VipStateListener, UnlockFragment.Listener,
    UnlockFragment2.CloseListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip)
        // A missing extra defaults to 0, which shows UnlockFragment; 1 shows UnlockFragment2 and 2
        // shows VipUnlockFragment. Any other value adds no fragment, so the container stays empty.
        when (intent.getIntExtra("launchType", 0)){
                0->{
                    val standType = intent.getBooleanExtra("standType",false)
                    val isWanliu = intent?.getBooleanExtra("isWanliu", false)
                    val unlockFragment = UnlockFragment().apply {
                        // Arguments use positional keys: param1 carries standType and param2
                        // carries isWanliu, each false when its extra was not supplied.
                        val bundel = Bundle()
                        bundel.putBoolean("param1",standType)
                        isWanliu?.let { bundel.putBoolean("param2",it) }
                        arguments = bundel
                    }

                    // There is no lookup for an existing fragment, so this runs on every onCreate;
                    // replace swaps out whatever fragment_container already holds.
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.replace(R.id.fragment_container, unlockFragment)
                    transaction.commit()
                }
                1->{
                    val standType = intent.getBooleanExtra("standType",false)
                    val isWanliu = intent?.getBooleanExtra("isWanliu", false)

                    val unlockFragment2 = UnlockFragment2().apply {

                        val bundel = Bundle()
                        bundel.putBoolean("param1",standType)
                        isWanliu?.let { bundel.putBoolean("param2",it) }
                        arguments = bundel

                    }

                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.replace(R.id.fragment_container, unlockFragment2)
                    transaction.commit()
                }
                2->{
                    val standType = intent.getBooleanExtra("standType",false)
                    val isWanliu = intent?.getBooleanExtra("isWanliu", false)

                    val vipUnlockFragment = VipUnlockFragment().apply {

                        val bundel = Bundle()
                        bundel.putBoolean("param1",standType)
                        isWanliu?.let { bundel.putBoolean("param2",it) }
                        arguments = bundel

                    }

                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.replace(R.id.fragment_container, vipUnlockFragment)
                    transaction.commit()
                }
        }


    }


    /**
     * This callback and the two below each pass their result unchanged to finishWithResult, so the
     * caller sees the same result shape whichever fragment ended the screen.
     */
    override fun onVipStateChanged(result: Boolean) {
        finishWithResult(result)
    }

    override fun onClose(result: Boolean) {
        finishWithResult(result)
    }

    override fun onVipStateChanged2(result: Boolean) {
        finishWithResult(result)
    }

    /**
     * Always sets RESULT_OK; the outcome itself is the boolean "vip_result". The launch extras
     * isWanliu, wanliuType, isGuide and mtr are copied into the result intent with the same
     * defaults as elsewhere, so wanliuType comes back as 1 if it was never supplied.
     */
    fun finishWithResult(result: Boolean) {
        setResult(
            Activity.RESULT_OK,
            Intent().putExtra("vip_result", result)
                .putExtra("isWanliu",intent?.getBooleanExtra("isWanliu", false))
                .putExtra("wanliuType",intent?.getIntExtra("wanliuType", 1))
                .putExtra("isGuide", intent?.getBooleanExtra("isGuide", false))
                .putExtra("mtr", intent.getParcelableExtra<Parcelable>("mtr"))
        )
        finish()
        // Called after finish: the 0 gives the screen underneath no enter animation, while this
        // screen leaves with anim_bottom_out.
        overridePendingTransition(0, R.anim.anim_bottom_out)
    }


    override fun onBackPressed() {
        // Back press does not close this screen
        if (intent?.getBooleanExtra("isGuide", false) == true){
        }
    }

    companion object {

        @JvmStatic
        fun start(
            context: Activity,
            launchType: Int,
            mtr: Material2?,
            requestCode: Int,
            isGuide: Boolean,
            isWanliu: Boolean,
            standType: Boolean,
            detainmentType: Int
        ) {
            context.startActivityForResult(
                Intent(context, UnlockVipActivity::class.java).putExtra("launchType", launchType)
                    .putExtra("mtr", mtr)
                    .putExtra("isGuide", isGuide)
                    .putExtra("isWanliu", isWanliu)
                    .putExtra("standType", standType)
                    .putExtra("wanliuType", detainmentType),
                requestCode
            )
        }
    }
}
