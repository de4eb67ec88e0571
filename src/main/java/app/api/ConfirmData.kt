/*
 * Holds one parsed confirmation payload of flags, conditions and channel lists, read by Gson
 * through the @SerializedName keys. Every field is nullable and defaults to null, so absent keys
 * stay null. Most flags are Strings rather than Booleans, so callers compare text, not truth
 * values.
 */
package app.api

import com.google.gson.annotations.SerializedName

data class ConfirmData(

    @SerializedName("af_enabled")
    var afEnabled: String? = null,

    @SerializedName("and_condition")
    var andCondition: List<String>? = null,

    @SerializedName("bu_enabled")
    var buEnabled: String? = null,

    @SerializedName("bypass_user")
    var bypassUser: BypassUser? = null,

    @SerializedName("channels")
    var channels: List<Any>? = null,

    @SerializedName("dt_enabled")
    var dtEnabled: String? = null,

    @SerializedName("is_status_ok")
    @get:JvmName("getIsStatusOk") // the name Java callers (VipManager) use
    var isStatusOk: String? = null,

    @SerializedName("kp_enabled")
    var kpEnabled: String? = null,

    @SerializedName("kp_ready")
    var kpReady: String? = null,

    @SerializedName("launch")
    var launch: Launch? = null,

    @SerializedName("necessary_channels")
    var necessaryChannels: List<Any>? = null,

    @SerializedName("optional_channels")
    var optionalChannels: List<Any>? = null,

    @SerializedName("or_condition")
    var orCondition: List<Any>? = null,

    @SerializedName("pass_utc")
    var passUtc: String? = null,

    @SerializedName("pt_enabled")
    var ptEnabled: String? = null,

    @SerializedName("trust_condition")
    var trustCondition: List<Any>? = null,

    @SerializedName("ui_enabled")
    var uiEnabled: String? = null,

    @SerializedName("ui_ready")
    var uiReady: String? = null,

    @SerializedName("up_enabled")
    var upEnabled: String? = null,

    @SerializedName("up_ready")
    var upReady: String? = null
) {
    // Hand-written, with every property listed in declaration order. A new field has to be added
    // here as well, or it won't be printed.
    override fun toString(): String {
        return "ConfirmData(" +
                "afEnabled=$afEnabled, " +
                "andCondition=$andCondition, " +
                "buEnabled=$buEnabled, " +
                "bypassUser=$bypassUser, " +
                "channels=$channels, " +
                "dtEnabled=$dtEnabled, " +
                "isStatusOk=$isStatusOk, " +
                "kpEnabled=$kpEnabled, " +
                "kpReady=$kpReady, " +
                "launch=$launch, " +
                "necessaryChannels=$necessaryChannels, " +
                "optionalChannels=$optionalChannels, " +
                "orCondition=$orCondition, " +
                "passUtc=$passUtc, " +
                "ptEnabled=$ptEnabled, " +
                "trustCondition=$trustCondition, " +
                "uiEnabled=$uiEnabled, " +
                "uiReady=$uiReady, " +
                "upEnabled=$upEnabled, " +
                "upReady=$upReady" +
                ")"
    }
}
