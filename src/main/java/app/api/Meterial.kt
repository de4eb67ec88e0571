package app.api

import com.google.gson.annotations.SerializedName

/**
 * startUpCheck requires url. A null url there throws rather than returning false.
 */
data class Meterial (
    @SerializedName("timestamp")
    val timestamp: Long?,
    @SerializedName("url")
    val url: String?
)

/** The name Resource gives this class. */
typealias Material = Meterial
