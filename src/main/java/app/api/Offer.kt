/*
 * Describes one purchase offer from JSON, with trial length, price id and subscription. Only the
 * public fields and the priceKey and trialDays aliases can be read from outside; the rest stay
 * private.
 */
package app.api

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so an offer missing any key still parses, and readers must handle
 * a null priceId or freeDays.
 */
data class Offer(
    @SerializedName("free_days")
    val freeDays: Int? = null,
    @SerializedName("free_slogan")
    private val freeSlogan: String? = null,
    @SerializedName("is_no_auto_renew")
    private val isNoAutoRenew: Boolean? = null,
    @SerializedName("kind")
    private val kind: String? = null,
    @SerializedName("offer_id")
    val offerId: String? = null,
    @SerializedName("discount")
    private val discount: Int? = null,
    @SerializedName("pinpay_discount")
    private val pinpayDiscount: Int? = null,
    @SerializedName("price_id")
    val priceId: String? = null,
    @SerializedName("subscription")
    val subscription: Subscription? = null,
    @SerializedName("way")
    private val way: String? = null
) {
    /** [priceId] under the name the retry pages (NoChargeFragment, AreYouSureFragment) read. */
    val priceKey: String?
        get() = priceId

    /** [freeDays] under the name the retry pages read. */
    val trialDays: Int?
        get() = freeDays
}
