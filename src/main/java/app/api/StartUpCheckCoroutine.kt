package app.api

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
        client!!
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
