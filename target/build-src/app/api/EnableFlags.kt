package app.api

import com.google.gson.annotations.SerializedName

/**
 * Boolean? gives three states: true, false, and null when the key is absent.
 */
data class EnableFlags(

    @SerializedName("app_takedown")
    var appTakedown: Boolean? = null,

    @SerializedName("forced_update_enabled")
    var forcedUpdateEnabled: Boolean? = null
) {
    override fun toString(): String {
        return "Enable(" +
                "appTakedown=$appTakedown, " +
                "forcedUpdateEnabled=$forcedUpdateEnabled" +
                ")"
    }
}
