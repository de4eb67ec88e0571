package app.api

import com.google.gson.annotations.SerializedName

/**
 * Private, so only the constructor or Gson reflection sets these.
 */
data class Paypal(
    @SerializedName("button_id")
    private val buttonId: String? = null,
    @SerializedName("effect")
    private val effect: Int? = null,
    @SerializedName("price")
    private val price: String? = null
)
