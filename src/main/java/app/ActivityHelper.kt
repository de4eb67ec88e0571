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
    // (names are written in full here so that this region adds no imports to the shared file)
    private const val TERMS_OF_USE_URL = "https://docs.example/terms-of-use"
    private const val PRIVACY_POLICY_URL = "https://docs.example/privacy-policy"

    /** Opens the Terms of Use page (the footers of the VIP pages). */
    @JvmStatic
    fun openTerms(activity: android.app.Activity) = openLegalPage(activity, TERMS_OF_USE_URL)

    /** Opens the Privacy Policy page (the footers of the VIP pages). */
    @JvmStatic
    fun openPrivacy(activity: android.app.Activity) = openLegalPage(activity, PRIVACY_POLICY_URL)

    private fun openLegalPage(activity: android.app.Activity, url: String) {
        try {
            activity.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)))
        } catch (e: android.content.ActivityNotFoundException) {
            // No browser: the link does nothing.
        }
    }

    /**
     * Starts the looping pulse of a call-to-action button: a spring on the button's scale, kicked
     * by FrameRunnable's start velocity and kicked again 350 ms after each settle
     * (DelayedPlayHandler on [handler]). The caller keeps the animation and cancels it when the
     * view goes away; a cancelled pulse stays stopped.
     */
    @JvmStatic
    fun startButtonAnimation(
        view: android.view.View,
        handler: android.os.Handler
    ): androidx.dynamicanimation.animation.SpringAnimation {
        // The spring works on the scale in percent, so FrameRunnable's velocity of 1000 makes a
        // swell of about a tenth of the size that settles back to 100 %.
        val scale = object : androidx.dynamicanimation.animation.FloatPropertyCompat<android.view.View>("scale") {
            override fun getValue(target: android.view.View): Float = target.scaleX * 100f

            override fun setValue(target: android.view.View, value: Float) {
                target.scaleX = value / 100f
                target.scaleY = value / 100f
            }
        }
        val animation = androidx.dynamicanimation.animation.SpringAnimation(view, scale, 100f)
        animation.spring.stiffness = androidx.dynamicanimation.animation.SpringForce.STIFFNESS_HIGH
        animation.spring.dampingRatio = androidx.dynamicanimation.animation.SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY
        animation.addEndListener(app.banner.DelayedPlayHandler(handler))
        app.banner.FrameRunnable(animation).run()
        return animation
    }
    // endregion

    // region store

    // endregion

    // region create slime and settings

    // endregion
}
