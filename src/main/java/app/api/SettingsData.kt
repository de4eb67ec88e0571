package app.api

import com.google.gson.annotations.SerializedName

/**
 * Settings split into client and common sections. Either may be null.
 */
data class SettingsData(
    @SerializedName("client")
    @get:JvmName("getClientConfig")
    val client: ClientConfig? = null,
    @SerializedName("common")
    @get:JvmName("getCommonConfig")
    val common: CommonConfig? = null
)
