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
) {
    /** [client] under the name VipUnlockFragment reads (the other Java readers say getClientConfig). */
    fun getClient(): ClientConfig? = client

    /** [common] under the name VipUnlockFragment reads (the other Java readers say getCommonConfig). */
    fun getCommon(): CommonConfig? = common
}
