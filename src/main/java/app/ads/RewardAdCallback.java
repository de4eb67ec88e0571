package app.ads;

/**
 * Outcome of a rewarded video ad shown by RewardAdRunnable.
 */
public interface RewardAdCallback {
    /** The ad was shown and closed; rewarded is true only when it was watched to the end. */
    void onAdClosed(boolean rewarded);

    /** No ad could be shown (none loaded, or no activity to show it on). */
    void onAdUnavailable();
}
