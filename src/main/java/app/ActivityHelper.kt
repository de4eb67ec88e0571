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

    // endregion

    // region unlock and rate

    // endregion

    // region vip

    // endregion

    // region store

    // endregion

    // region create slime and settings
    /** Feedback by mail: an empty mailto: through the chooser "Choose email client". */
    @JvmStatic
    fun sendFeedback(activity: android.app.Activity) {
        val mail = android.content.Intent(android.content.Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:"))
        activity.startActivity(android.content.Intent.createChooser(mail, "Choose email client"))
    }

    /** Shares the app's name and store link as plain text through a chooser; a failure to start it is ignored. */
    @JvmStatic
    fun shareApp(activity: android.app.Activity) {
        val name = activity.getString(com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R.string.app_name)
        val share = android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain")
            .putExtra(android.content.Intent.EXTRA_SUBJECT, name)
            .putExtra(android.content.Intent.EXTRA_TEXT, "$name - ASMR Game https://play.google.com/store/apps/details?id=${activity.packageName}")
        try {
            activity.startActivity(android.content.Intent.createChooser(share, "choose"))
        } catch (e: Exception) {
            // the screen stays as it is
        }
    }
    // endregion
}
