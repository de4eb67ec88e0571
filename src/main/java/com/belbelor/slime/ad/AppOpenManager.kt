/*
 * Tracks the latest created, started or resumed activity through the application callbacks, and
 * listens for ON_START events. Each ON_START counts an open and, when VipManager allows ads, shows
 * an app-open ad on the tracked activity.
 */
package com.belbelor.slime.ad

import adnetwork.AdNetwork
import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.guide.ui.AppOpenHandler
import app.guide.ui.VipManager

/**
 * Counts app opens and shows an app-open ad over the activity on top each time the app comes to the
 * foreground, while VipManager allows ads.
 */
class AppOpenManager : Application.ActivityLifecycleCallbacks, LifecycleEventObserver {
    private var currentActivity: Activity? = null

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_START) return
        // The count rises on every start, even when no activity is known or ads are not allowed.
        AppOpenHandler.openAppTimes2 += 1
        val activity = currentActivity ?: return
        if (VipManager.canShowAd()) AdNetwork.showAppOpen(activity) {}
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // The field is cleared only when the destroyed activity is the tracked one, so a newer
        // activity is not forgotten because an older one was destroyed.
        if (currentActivity === activity) currentActivity = null
    }
}
