package app

import app.api.GoogleAdIdSuspend
import com.blankj.utilcode.util.SPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The app's one helper for activities: device ids, ads, rating state, links and button effects. */
object ActivityHelper {

    // region device id
    /** The device id: the advertising id saved by getGoogleAdId, fetched on first use. */
    @JvmStatic
    suspend fun getFakeDeviceId(): String {
        val saved = SPUtils.getInstance("SP_FDI").getString("FDI_GAD_ID", null)
        return saved ?: getGoogleAdId()
    }

    /** The advertising id (or ANDROID_ID without Play services), read off the main thread and saved. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    suspend fun getGoogleAdId(): String =
        withContext(Dispatchers.IO, GoogleAdIdSuspend(null) as suspend CoroutineScope.() -> String)
    // endregion

    // region home panel
    /** Whether the device has a network connection (the panel's offline route for type-1 items). */
    @JvmStatic
    fun isConnected(): Boolean = com.blankj.utilcode.util.NetworkUtils.isConnected()

    /**
     * Whether [fileName] names an own picture: its image Picture/<fileName>.png is on the device
     * (slimes and catalogue items have none under that name).
     */
    @JvmStatic
    fun isMediaValid(fileName: String): Boolean =
        java.io.File(com.blankj.utilcode.util.Utils.getApp().getExternalFilesDir("Picture"), "$fileName.png").exists()
    // endregion

    // region unlock and rate

    // endregion

    // region vip

    // endregion

    // region store

    // endregion

    // region create slime and settings

    // endregion
}
