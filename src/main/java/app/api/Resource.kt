package app.api

import com.google.gson.annotations.SerializedName

/**
 * The JSON key is spelled "meterial", and the annotation must match it exactly.
 * ResourceServer is the name Java callers (AssetDownloader) use; ClientConfig names it Resource.
 */
data class ResourceServer(
    @SerializedName("meterial")
    val meterial: Material? = null,
    @SerializedName("host")
    @get:JvmName("getBaseUrl") // the name Java callers (AssetDownloader) use
    val host: String? = null
)
