/*
 * Shows a rewarded ad on whichever activity is on top when it runs, and turns the outcome into
 * calls on the callback.
 */
package app.ads;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

import adnetwork.AdNetwork;

/**
 * Shows a rewarded video ad on the top activity and reports the outcome to the callback. Run it on
 * the UI thread (callers post it with runOnUiThread).
 */
public final class RewardAdRunnable implements Runnable {
    public final RewardAdCallback callback;

    public RewardAdRunnable(RewardAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Activity activity = ActivityUtils.getTopActivity();
        // A null top activity skips the ad network entirely. The lambda returns Unit.INSTANCE
        // because it implements a Kotlin function type from Java.
        boolean shown = activity != null && AdNetwork.showRewarded(activity, rewarded -> {
            callback.onAdClosed(rewarded);
            return kotlin.Unit.INSTANCE;
        });
        if (!shown) {
            callback.onAdUnavailable();
        }
    }
}
