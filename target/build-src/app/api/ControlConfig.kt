package app.api

import com.google.gson.annotations.SerializedName

/**
 * Probabilities and play counts are Int and the two close delays Long. Every field is null when
 * the server omits it, so each caller chooses its own default.
 */
data class ControlConfig(
    @SerializedName("hide_guide_probability")
    var hideGuideProbability: Int? = null,

    @SerializedName("rate_probability")
    var rateProbability: Int? = null,

    @SerializedName("start_without_vip_probability")
    var startWithoutVipProbability: Int? = null,

    @SerializedName("show_interstitial_need_play_times")
    var showInterstitialNeedPlayTimes: Int? = null,

    @SerializedName("launch_vip_close_delay")
    var launchVipCloseDelay: Long? = null,

    @SerializedName("guide_vip_close_delay")
    var guideVipCloseDelay: Long? = null,

    @SerializedName("second_start_without_vip_probability")
    var secondStartWithoutVipProbability: Int? = null
) {
    /**
     * Logs under "Control" and must list any field added above.
     */
    override fun toString(): String {
        return "Control(" +
                "hideGuideProbability=$hideGuideProbability, " +
                "rateProbability=$rateProbability, " +
                "startWithoutVipProbability=$startWithoutVipProbability, " +
                "showInterstitialNeedPlayTimes=$showInterstitialNeedPlayTimes, " +
                "launchVipCloseDelay=$launchVipCloseDelay, " +
                "guideVipCloseDelay=$guideVipCloseDelay, " +
                "secondStartWithoutVipProbability=$secondStartWithoutVipProbability" +
                ")"
    }
}
