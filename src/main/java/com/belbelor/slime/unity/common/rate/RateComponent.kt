package com.belbelor.slime.unity.common.rate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.ActivityHelper
import app.ui.rate.RateCallback
import app.ui.rate.RateHolder
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils

/**
 * One shared observer for every screen; rateListeners is shared the same way, so entries must be
 * removed when their screen is destroyed.
 */
object RateComponent : LifecycleEventObserver  {

        val rateListeners: MutableList<RateHolder> = mutableListOf()

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {

            if(event == Lifecycle.Event.ON_CREATE) {
                source.javaClass.name
            } else if(event == Lifecycle.Event.ON_START) {
                source.javaClass.name
            } else if(event == Lifecycle.Event.ON_RESUME) {
                source.javaClass.name


                if (ActivityHelper.getRateRequestTime() != 0L && !ActivityHelper.isRated()) {
                    // more than 13 s since the rate request counts as rated
                    if (System.currentTimeMillis() - ActivityHelper.getRateRequestTime() > 13000) {
                        SPUtils.getInstance().put( AppUtils.getAppPackageName() + "_rated", true)
                    } else {
                        ActivityHelper.setRateRequestTime(0L)
                    }

                    // only the first listener whose screen matches the stored rate context is notified
                    rateListeners.firstOrNull {
                        it.lifecycleOwner.javaClass.name == SPUtils.getInstance().getString( AppUtils.getAppPackageName() + "_rate_context", "")
                    }?.let {
                        // The result is read after the 13 s check, so the matched listener is
                        // called whether or not that time passed.
                        it.rateCallback.onRateResult( ActivityHelper.isRated())
                        ActivityHelper.setRateContext("")
                    }
                }

            } else if(event == Lifecycle.Event.ON_PAUSE) {
                source.javaClass.name
            } else if(event == Lifecycle.Event.ON_STOP) {
                source.javaClass.name
            } else if(event == Lifecycle.Event.ON_DESTROY) {
                source.javaClass.name

                // Only the destroyed instance's holders go; another instance of the same screen
                // class keeps its own.
                source.lifecycle.removeObserver( this)

                // Matches are collected first and removed afterwards so the list is not changed
                // while forEach walks it.
                val toRemove = mutableListOf<RateHolder>()

                rateListeners.forEach {
                    if (it.lifecycleOwner === source) {
                        toRemove.add( it)
                    }
                }

                rateListeners.removeAll( toRemove)
            }

        }

    }

/** Hands the rating outcome to the callback: RateCallback.onRated, under the name this file calls. */
private fun RateCallback.onRateResult(rated: Boolean) = onRated(rated)
