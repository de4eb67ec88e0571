/*
 * Gathers the calls that screens and Java classes make into one object; most are thin wrappers
 * over SPUtils, the ad network or intents. The device id comes from its own preference store
 * first, and the lookup off the main thread runs only when that store has none. The rate calls
 * share the default SPUtils store under package-prefixed keys, so the time, screen and tag written
 * when a rating is requested are the values RateComponent reads to decide isRated. Several
 * functions are only second names with fixed JVM names for their callers, so renaming one breaks
 * those callers.
 */
package app

import adnetwork.AdNetwork
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.View
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import app.api.GoogleAdIdSuspend
import app.api.Material2
import app.banner.DelayedPlayHandler
import app.banner.FrameRunnable
import app.guide.ui.VipManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The app's one helper for activities: device ids, ads, rating state, links and button effects. */
object ActivityHelper {

    /** The device id: the advertising id saved by getGoogleAdId, fetched on first use. */
    @JvmStatic
    suspend fun getFakeDeviceId(): String {
        // The null default keeps an absent key apart from any stored string, so only a missing
        // entry falls through to getGoogleAdId.
        val saved = SPUtils.getInstance("SP_FDI").getString("FDI_GAD_ID", null)
        return saved ?: getGoogleAdId()
    }

    /** The advertising id (or ANDROID_ID without Play services), read off the main thread and saved. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    suspend fun getGoogleAdId(): String =
        withContext(Dispatchers.IO, GoogleAdIdSuspend(null) as suspend CoroutineScope.() -> String)

    /** Whether the device has a network connection (the panel's offline route for type-1 items). */
    @JvmStatic
    fun isConnected(): Boolean = NetworkUtils.isConnected()

    /**
     * Whether [fileName] names an own picture: its image Picture/<fileName>.png is on the device
     * (slimes and catalogue items have none under that name).
     */
    @JvmStatic
    fun isMediaValid(fileName: String): Boolean =
        File(Utils.getApp().getExternalFilesDir("Picture"), "$fileName.png").exists()

    // Rate state, in the default SPUtils under "<package>_<name>" (RateComponent reads the same keys).
    private fun rateKey(name: String): String = AppUtils.getAppPackageName() + "_" + name

    /** When the user was sent to the store page to rate the app, in ms; 0 when no rate request is pending. */
    @JvmStatic
    fun getRateRequestTime(): Long = SPUtils.getInstance().getLong(rateKey("rate_time"), 0L)

    /** Records (or, with 0, clears) the time of the rate request. Java callers (app.ui.rate) name it setRateTime. */
    @JvmStatic
    @JvmName("setRateTime")
    fun setRateRequestTime(time: Long) = SPUtils.getInstance().put(rateKey("rate_time"), time)

    /**
     * Class name of the screen the rate request came from; RateComponent reports the result to that screen.
     * Java callers (app.ui.rate) name it setRateActivity.
     */
    @JvmStatic
    @JvmName("setRateActivity")
    fun setRateContext(name: String) = SPUtils.getInstance().put(rateKey("rate_context"), name)

    /** A tag of the pending rate request ("" clears it). Java callers (app.ui.rate) name it setRateTag. */
    @JvmStatic
    @JvmName("setRateTag")
    fun setPendingKey(tag: String) = SPUtils.getInstance().put(rateKey("rate_tag"), tag)

    /** The tag of the pending rate request, "" when none. */
    @JvmStatic
    fun getPendingKey(): String = SPUtils.getInstance().getString(rateKey("rate_tag"), "")

    /** True once a return from the store page counted as a rating (RateComponent sets it). */
    @JvmStatic
    fun isRated(): Boolean = SPUtils.getInstance().getBoolean(rateKey("rated"), false)

    /** Shows an interstitial ad on the activity through the ad network. */
    @JvmStatic
    fun showInterstitialAd(activity: Activity) {
        // The empty Runnable is the close callback, so nothing follows the ad. That is why show
        // passes a callback of its own only when one is given.
        AdNetwork.showInterstitial(activity, Runnable {})
    }

    /**
     * showInterstitialAd in the form its compiled callers take (HomeActions): [onClosed] runs once
     * the ad is gone, and bit 2 of [mask] stands for its default, none.
     */
    @JvmStatic
    fun show(activity: Activity, onClosed: Runnable?, mask: Int) {
        // Example: mask 2 turns any onClosed into null, so show(a, r, 2) is showInterstitialAd(a).
        // With mask 0 a non-null r becomes the close callback, and a null r still takes the plain
        // path.
        val callback = if (mask and 2 != 0) null else onClosed
        if (callback == null) showInterstitialAd(activity) else AdNetwork.showInterstitial(activity, callback)
    }

    /**
     * Both addresses are read only by openLegalPage and open in whatever app handles ACTION_VIEW
     * for them.
     */
    private const val TERMS_OF_USE_URL = "https://docs.example/terms-of-use"
    private const val PRIVACY_POLICY_URL = "https://docs.example/privacy-policy"

    /** Opens the Terms of Use page (the footers of the VIP pages). */
    @JvmStatic
    fun openTerms(activity: Activity) = openLegalPage(activity, TERMS_OF_USE_URL)

    /** openTerms under the name the settings rows (SettingsClickHandler) call. */
    @JvmStatic
    fun showTerms(activity: Activity) = openTerms(activity)

    /** Opens the Privacy Policy page (the footers of the VIP pages). */
    @JvmStatic
    fun openPrivacy(activity: Activity) = openLegalPage(activity, PRIVACY_POLICY_URL)

    /** [openTerms] under the name the retry pages' TermsOfUseSpan calls. */
    @JvmStatic
    fun openTermsOfUse(activity: Activity) = openTerms(activity)

    /** [openPrivacy] under the name the retry pages' PrivacyPolicySpan calls. */
    @JvmStatic
    fun openPrivacyPolicy(activity: Activity) = openPrivacy(activity)

    /**
     * Every terms and privacy alias above ends here, so the handling of a missing browser lives in
     * one place.
     */
    private fun openLegalPage(activity: Activity, url: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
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
        view: View,
        handler: Handler
    ): SpringAnimation {
        // The spring works on the scale in percent, so FrameRunnable's velocity of 1000 makes a
        // swell of about a tenth of the size that settles back to 100 %.
        val scale = object : FloatPropertyCompat<View>("scale") {
            // Converts between the view's scale factor and the spring's percent: a scaleX of 1.0
            // reads as 100, and a spring value of 108 sets a scale of 1.08.
            override fun getValue(target: View): Float = target.scaleX * 100f

            override fun setValue(target: View, value: Float) {
                // Both axes get the same value, so the button keeps its proportions; getValue
                // reads only scaleX and relies on that.
                target.scaleX = value / 100f
                target.scaleY = value / 100f
            }
        }
        // The final position 100 is full size, so each kick swings around it and the spring's rest
        // there is the settle that ends one pulse.
        val animation = SpringAnimation(view, scale, 100f)
        // High stiffness with medium bouncy damping gives a short overshoot rather than a slow
        // swell. Changing either changes how long one pulse lasts, and with the 350 ms wait how
        // often the button pulses.
        animation.spring.stiffness = SpringForce.STIFFNESS_HIGH
        animation.spring.dampingRatio = SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY
        // The end listener goes on before the first kick, so the very first settle already
        // schedules the next one.
        animation.addEndListener(DelayedPlayHandler(handler))
        // The first kick happens inside this call, so the pulse is already running when the
        // animation is returned.
        FrameRunnable(animation).run()
        return animation
    }

    /** [startButtonAnimation] under the name VipUnlockFragment calls. */
    @JvmStatic
    fun observeLayout(view: View, handler: Handler) = startButtonAnimation(view, handler)

    /** [startButtonAnimation] under the name UnlockFragment calls. */
    @JvmStatic
    fun startEffect(view: View, handler: Handler) = startButtonAnimation(view, handler)

    /** [startButtonAnimation] under the name UnlockFragment2 calls. */
    @JvmStatic
    fun startLoop(view: View, handler: Handler) = startButtonAnimation(view, handler)

    /** Feedback by mail: an empty mailto: through the chooser "Choose email client". */
    @JvmStatic
    fun sendFeedback(activity: Activity) {
        // A bare mailto: with ACTION_SENDTO limits the choice to mail apps; no recipient, subject
        // or body is filled in.
        val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        activity.startActivity(Intent.createChooser(mail, "Choose email client"))
    }

    /** Shares the app's name and store link as plain text through a chooser; a failure to start it is ignored. */
    @JvmStatic
    fun shareApp(activity: Activity) {
        // The app name is both the subject and the start of the text. The link after it is built
        // from the running package name, so it always matches this install.
        val name = activity.getString(R.string.app_name)
        val share = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, name)
            .putExtra(Intent.EXTRA_TEXT, "$name - ASMR Game https://play.google.com/store/apps/details?id=${activity.packageName}")
        try {
            activity.startActivity(Intent.createChooser(share, "choose"))
        } catch (e: Exception) {
            // the screen stays as it is
        }
    }
}

/** The unlock entry of the video-unlock page: the resource VIP page for the page's material ("mtr"). */
fun openUnlockEntry(activity: Activity) {
    // A page started without the extra gives null, which is handed on unchanged.
    val material: Material2? = activity.intent.getParcelableExtra("mtr")
    // 222 is the same number MainActivity uses as REQUEST_RESOURCE_VIP for this page.
    VipManager.openUnlockVip(activity, VipManager.VipSource.RESOURCEVIP, material, 222, false, false, 0)
}
