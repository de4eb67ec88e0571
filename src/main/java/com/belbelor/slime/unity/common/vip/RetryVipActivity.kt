/*
 * Shows a VIP retry screen inside the activity_vip layout. The "retryCat" intent extra is mapped
 * to a VipManager.RetryCategory, and that category decides whether an AreYouSureFragment or a
 * NoChargeFragment goes into the fragment container. Back press is overridden without calling
 * super.
 */
package com.belbelor.slime.unity.common.vip

import android.os.Bundle

import app.activity.LifecycleActivity
import app.guide.ui.VipManager
import app.vip.ui.AreYouSureFragment
import app.vip.ui.NoChargeFragment

import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R


class RetryVipActivity : LifecycleActivity() {
    /**
     * lateinit: it is assigned in onCreate, and reading it before then throws.
     */
    lateinit var retryCat: VipManager.RetryCategory


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip)
        // A missing extra defaults to 1, which gives the guide category. A value of 0 gives the
        // launch category, and any other value throws IllegalArgumentException from onCreate.
        retryCat  = when (intent.getIntExtra("retryCat", 1)) {
            0 -> VipManager.RetryCategory.RETRYLAUNCHVIP
            1 -> VipManager.RetryCategory.RETRYGUIDEVIP
            else -> throw IllegalArgumentException("RetryVipCategory has no value: ${intent.getIntExtra("retryCat", 1)}")
        }
        val isStandard = intent.getBooleanExtra("isStandard",false)
        if (supportFragmentManager.findFragmentByTag("RetryVipFragment") == null) {
            val fragment =
                if (retryCat == VipManager.RetryCategory.RETRYLAUNCHVIP) {
                    AreYouSureFragment()
                } else {
                    NoChargeFragment()
                }
            // replace removes any fragment already in fragment_container before adding the chosen
            // one.
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container, fragment)
            transaction.commit()
        }
    }


    override fun onBackPressed() {
        // Back press is ignored on this screen
    }
}
