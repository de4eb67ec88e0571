package app.api

import com.google.gson.annotations.SerializedName

/**
 * Keys for each ad or analytics SDK arrive as strings. Any key the server omits stays null.
 */
data class Ads(
    @SerializedName("admob_app_reward_video")
    private val admobAppRewardVideo: String? = null,
    @SerializedName("admob_app_interstitial")
    private val admobAppInterstitial: String? = null,
    @SerializedName("admob_app_casino")
    private val admobAppCasino: String? = null,
    @SerializedName("admob_app_freecoin")
    private val admobAppFreecoin: String? = null,
    @SerializedName("admob_appid")
    private val admobAppid: String? = null,
    @SerializedName("applovin_app_key")
    private val applovinAppKey: String? = null,
    @SerializedName("umeng_key")
    private val umengKey: String? = null
)
