package app.ads

/** The name the video-unlock page uses for the runnable that shows a rewarded ad. */
typealias RewardAdShower = RewardAdRunnable
