/*
 * Leaves the settings screen by having ActivityUtils finish activities by their class, so no
 * activity reference is needed.
 */
package com.belbelor.slime.unity.common.setting

import com.blankj.utilcode.util.ActivityUtils

/** Back from the settings screen: closes every open PluginSettingsActivity. */
object BackNavigation {
    fun navigateBack() {
        ActivityUtils.finishActivity(PluginSettingsActivity::class.java)
    }
}
