package app.api

import com.google.gson.annotations.SerializedName

/**
 * Both fields stay null when the JSON omits them; price is kept as text.
 */
data class StripeOffer(
    @SerializedName("effect")
    var effect: Int? = null,

    @SerializedName("price")
    var price: String? = null
) {
    override fun toString(): String {
        return "Stripe(" +
                "effect=$effect, " +
                "price=$price" +
                ")"
    }
}
