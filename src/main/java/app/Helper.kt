package app

import android.util.Base64

/** What the API requests carry besides their parameters: the device id and the request encoding. */
object Helper {
    /** The device id sent with every request. */
    suspend fun fetch(): String = ActivityHelper.getFakeDeviceId()

    /** The request encoding: Base64 of the UTF-8 text, on one line. */
    fun encode(text: String): String = Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
