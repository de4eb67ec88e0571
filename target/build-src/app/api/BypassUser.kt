package app.api

import com.google.gson.annotations.SerializedName

/**
 * Absent counts or interval stay null, not zero.
 */
data class BypassUser(
    @SerializedName("event_count")
    private val eventCount: Int? = null,
    @SerializedName("open_count")
    private val openCount: Int? = null,
    @SerializedName("open_interval")
    private val openInterval: Int? = null
)
