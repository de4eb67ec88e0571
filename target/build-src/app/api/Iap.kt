package app.api

import com.google.gson.annotations.SerializedName

/**
 * price is kept as sent, as text. Any field may be null.
 */
data class Iap ( @SerializedName("effect")
        val effect : Int?,
                 @SerializedName("price")
                 val price : String?,
                 @SerializedName("product_id")
                 val productId : String?)
