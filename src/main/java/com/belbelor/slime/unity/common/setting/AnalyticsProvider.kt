/*
 * Gives the settings screen one shared SettingsAnalytics whose methods each log a fixed event
 * name, so callers never pass event strings themselves.
 */
package com.belbelor.slime.unity.common.setting

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

/** The settings screen's analytics events, sent through Firebase Analytics without parameters. */
object AnalyticsProvider {
    /**
     * Created once with the object, and every caller shares it.
     */
    val analytics = SettingsAnalytics()

    class SettingsAnalytics {
        fun logAllSettingsItemsClicked() = log("SETTINGS_ITEM_CLICKED")

        fun logUsedTermsOfUseClicked() = log("SETTINGS_TERMS_OF_USE_CLICKED")

        fun logUsedPrivacyClicked() = log("SETTINGS_PRIVACY_CLICKED")

        private fun log(event: String) = Firebase.analytics.logEvent(event, null)
    }
}
