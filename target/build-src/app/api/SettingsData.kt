package app.api

import com.google.gson.annotations.SerializedName

/**
 * Settings split into client and common sections. Either may be null.
 */
data class SettingsData(
    @SerializedName("client")
    val client: ClientConfig? = null,
    @SerializedName("common")
    val common: CommonConfig? = null
)
