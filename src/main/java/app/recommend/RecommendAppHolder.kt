package app.recommend

import android.app.Activity
import android.content.Intent
import android.net.Uri

object RecommendAppHolder {

    /**
     * Shared mutable static; it stays null until something assigns it.
     */
    @JvmStatic
    var current: RecommendApp? = null

    /**
     * Opens the recommended app's store page (its appUrl). A failure to start it, for example
     * when no app handles the link, is ignored.
     */
    @JvmStatic
    fun goto(activity: Activity, app: RecommendApp) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(app.appUrl)))
        } catch (e: Exception) {
            // nothing opens
        }
    }
}
