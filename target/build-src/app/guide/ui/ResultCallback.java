package app.guide.ui;

import app.ads.RewardAdCallback;
import app.toast.VideoAdNotReadyToast;
import app.toast.VideoAdUnlockFailToast;

/**
 * Handles the result of a reward ad started from ItemClickHandler. A failure only shows a toast
 * and unlocks nothing.
 */
public final class ResultCallback implements RewardAdCallback {
    public final ItemClickHandler owner;

    public ResultCallback(ItemClickHandler owner) {
        this.owner = owner;
    }

    @Override // app.ads.RewardAdCallback
    public void onAdClosed(boolean rewarded) {
        // Only a rewarded close counts as a successful unlock.
        if (rewarded) {
            UnlockManager.INSTANCE.onUnlockResult(true);
        } else {
            new VideoAdUnlockFailToast(this.owner.activity).show(0);
        }
    }

    @Override // app.ads.RewardAdCallback
    public void onAdUnavailable() {
        new VideoAdNotReadyToast(this.owner.activity).show(0);
    }
}
