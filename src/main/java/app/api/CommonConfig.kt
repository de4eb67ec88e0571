package app.api

import com.google.gson.annotations.SerializedName

/**
 * Offer and price lookups keyed by string; either map stays null when its key is absent.
 */
data class CommonConfig(

    @SerializedName("offer_map")
    var offerMap: Map<String, Offer>? = null,

    @SerializedName("price_map")
    var priceMap: Map<String, OfferPrice>? = null
) {
    /** [offerMap] under the name the retry pages (NoChargeFragment, AreYouSureFragment) read. */
    val offers: Map<String, Offer>?
        get() = offerMap

    /** [priceMap] under the name the retry pages read. */
    val offerPrices: Map<String, OfferPrice>?
        get() = priceMap

    override fun toString(): String {
        return "Common(" +
                "offerMap=$offerMap, " +
                "priceMap=$priceMap" +
                ")"
    }
}
