/*
 * Connects the rewarded-ad outcome to the video-unlock page: a reward marks the page and finishes
 * it with its result, and every other outcome only shows a short toast.
 */
package app.ads;

import android.widget.Toast;

import com.belbelor.slime.ad.VideoUnLockActivity;

import app.toast.VideoAdNotReadyToast;
import app.toast.VideoAdUnlockFailToast;

/**
 * Result of the rewarded ad started on the video-unlock page: a watched ad closes the page with
 * RESULT_OK and the material; otherwise the page stays and a toast tells why.
 */
public final class UnlockAdCallback implements RewardAdCallback {
    public final VideoUnLockActivity activity;

    public UnlockAdCallback(VideoUnLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed(boolean rewarded) {
        if (rewarded) {
            // The flag is set first, so the page is already marked when finishWithResult runs.
            activity.setRewarded(true);
            activity.finishWithResult();
        } else {
            new VideoAdUnlockFailToast(activity).show(Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onAdUnavailable() {
        new VideoAdNotReadyToast(activity).show(Toast.LENGTH_SHORT);
    }
}
