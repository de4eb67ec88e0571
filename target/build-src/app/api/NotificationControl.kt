package app.api

import com.google.gson.annotations.SerializedName

/**
 * Gson sets these private fields by reflection. Content items stay untyped.
 */
data class NotificationControl(
    @SerializedName("notication_content")
    private var notificationContent: List<Any?>?,
    @SerializedName("send_delay_ms")
    private var sendDelayMs: Int
)
