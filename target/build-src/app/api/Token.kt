package app.api

import com.google.gson.annotations.SerializedName

/**
 * aud, exp, iat and iss are JWT claim names. exp and iat are Long because epoch seconds outgrow
 * Int.
 */
data class Token(
    @SerializedName("raw") private val raw: String? = null,
    @SerializedName("aud") private val aud: String? = null,
    @SerializedName("audience") private val audience: String? = null,
    @SerializedName("exp") private val exp: Long? = null,
    @SerializedName("group") private val group: String? = null,
    @SerializedName("iat") private val iat: Long? = null,
    @SerializedName("iss") private val iss: String? = null,
    @SerializedName("loginID") private val loginID: String? = null,
    @SerializedName("platform") private val platform: String? = null,
    @SerializedName("registerTimestamp") private val registerTimestamp: Long? = null,
    @SerializedName("userID") private val userID: String? = null
) {
    /**
     * Prints every field, including raw, which holds the whole token string.
     */
    override fun toString(): String {
        return "ASMRToken(raw=$raw, aud=$aud, audience=$audience, exp=$exp, group=$group, iat=$iat, iss=$iss, loginID=$loginID, platform=$platform, registerTimestamp=$registerTimestamp, userID=$userID)"
    }
}
