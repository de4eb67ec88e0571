// Stand-in for the ad network SDK (app-open, interstitial and rewarded ads). No ad is fetched or drawn:
// every ad is available and shows at once, and a rewarded ad counts as watched to the end. A test may
// switch it to "no fill" (no ad available) or to closing rewarded ads early.
package adnetwork

import android.app.Activity
import android.util.Log

object AdNetwork {
    const val TAG = "AdNetwork"

    /** False: no ad is available ("no fill"). */
    @JvmStatic var fill = true

    /** False: a rewarded ad is closed before its end. */
    @JvmStatic var watchToEnd = true

    /** Kinds of the ads shown, in order. */
    @JvmStatic val shown = mutableListOf<String>()

    @JvmStatic fun isLoaded(): Boolean = fill

    private fun show(activity: Activity, kind: String): Boolean {
        if (!fill) return false
        shown.add(kind)
        Log.i(TAG, "$kind ad shown on ${activity.javaClass.simpleName}")
        return true
    }

    /** Shows an app-open ad; false when none is available. [onClosed] runs when it closes. */
    @JvmStatic fun showAppOpen(activity: Activity, onClosed: Runnable): Boolean =
        show(activity, "appOpen").also { if (it) onClosed.run() }

    /** Shows an interstitial ad; false when none is available. [onClosed] runs when it closes. */
    @JvmStatic fun showInterstitial(activity: Activity, onClosed: Runnable): Boolean =
        show(activity, "interstitial").also { if (it) onClosed.run() }

    /** Shows a rewarded ad; false when none is available. [onClosed] gets whether it was watched to the end. */
    @JvmStatic fun showRewarded(activity: Activity, onClosed: (Boolean) -> Unit): Boolean =
        show(activity, "rewarded").also { if (it) onClosed(watchToEnd) }
}
