/*
 * Holds a subscription period as Gson parses it. The periodCount getter exposes period under a
 * second name, so both names always return the same value.
 */
package app.api

import com.google.gson.annotations.SerializedName

data class Subscription(

    @SerializedName("period")
    var period: Int? = null,

    @SerializedName("period_day")
    var periodDay: Int? = null,

    @SerializedName("period_type")
    var periodType: String? = null
) {
    /** [period] under the name the retry pages (NoChargeFragment, AreYouSureFragment) read. */
    val periodCount: Int?
        get() = period

    /**
     * Uses the prefix "Subscription(" and lists the three stored fields. The derived periodCount
     * is not included.
     */
    override fun toString(): String {
        return "Subscription(" +
                "period=$period, " +
                "periodDay=$periodDay, " +
                "periodType=$periodType" +
                ")"
    }
}
