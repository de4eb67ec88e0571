package app.api

import kotlinx.coroutines.Deferred

/**
 * Steps run in order and the first failed result returns false. Returns true only if all steps
 * succeed.
 */
suspend fun startUpCheck(
):Boolean {
    //GET SETTINGS
    ASMRApi.getSettings().takeIf {
        it.isFailure
    }?.run {
        return false
    }

    //GET MATERIAL URL
    val nS = ASMRApi.getNetworkSettings2().run {
        Control!!
    }
    // A null at any level throws instead of returning false.
    val url = nS.resource!!.meterial!!.url!!


    ASMRApi.fetchMaterialList(url)
        .takeIf {
            it.isFailure
        }?.run {
            return false
        }

    ASMRApi.getConfirm()
        .takeIf {
            it.isFailure
        }?.run {
            return false
        }

    return true

}

/** The client section, under the name the check reads it by. */
private val SettingsData.Control: ClientConfig?
    get() = client

/**
 * Awaits [deferred] (App's start-up check); a failure is reported through the app's handler
 * (PrintStackTraceHandler) and comes back as a failed Result.
 */
suspend fun <T> awaitCatching(deferred: Deferred<T>): Result<T> =
    deferred.awaitCatching().onFailure { PrintStackTraceHandler.instance.invoke(it) }
