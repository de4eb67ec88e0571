package app.api

import com.google.gson.annotations.SerializedName

/**
 * One entry per payment channel. An absent channel stays null.
 */
data class OfferPrice(
    @SerializedName("iap")
    val iap: Iap? = null,
    @SerializedName("paypal")
    private val paypal: Paypal? = null,
    @SerializedName("stripe")
    private val stripe: StripeOffer? = null
) {
    /** The price as the store sends it (the iap channel's text), or null without that channel. */
    val price: String?
        get() = iap?.price
}
