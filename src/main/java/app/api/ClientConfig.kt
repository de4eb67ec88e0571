/*
 * Holds the client configuration that Gson reads from JSON. Each property takes the value of the
 * snake_case key named in its @SerializedName, so those strings must match the JSON keys exactly.
 * Every constructor parameter has a null default, so Kotlin also generates a no-argument
 * constructor, and any key missing from the JSON stays null. Nested objects such as ControlConfig
 * and EnableFlags are parsed recursively into their own classes. Two getters are renamed with
 * @get:JvmName, to getResourceServer and getOfferIds, so Java code reaches those properties under
 * those names.
 */
package app.api

import com.google.gson.annotations.SerializedName
import app.api.ResourceServer as Resource

data class ClientConfig(

    @SerializedName("ads")
    var ads: Ads? = null,

    @SerializedName("control")
    var control: ControlConfig? = null,

    @SerializedName("double_vip_offer_list")
    var doubleVipOfferList: List<String>? = null,

    @SerializedName("enable")
    var enable: EnableFlags? = null,

    @SerializedName("feedback")
    var feedback: Feedback? = null,

    @SerializedName("guide_meterial_list")
    var guideMeterialList: List<String>? = null,

    @SerializedName("media_material_list")
    var mediaMaterialList: List<String>? = null,

    @SerializedName("media_material_path")
    var mediaMaterialPath: String? = null,

    @SerializedName("resource")
    @get:JvmName("getResourceServer") // the name Java callers (AssetDownloader) use
    var resource: Resource? = null,

    @SerializedName("single_vip_offer_list")
    var singleVipOfferList: List<String>? = null,

    @SerializedName("standard_vip_offer_list")
    var standardVipOfferList: List<String>? = null,

    @SerializedName("vip_offer_list")
    @get:JvmName("getOfferIds") // the name Java callers (the retry pages) use
    var vipOfferList: List<String>? = null,

    @SerializedName("launch")
    var launch: Launch? = null,

    @SerializedName("notification_control")
    var notificationControl: NotificationControl? = null
) {
    /**
     * Replaces the data-class default and prints the prefix "Client(" instead of the class name,
     * with the properties in declaration order. A new constructor property is still covered by
     * equals, hashCode and copy, but it has to be added here by hand to show up.
     */
    override fun toString(): String {
        return "Client(" +
                "ads=$ads, " +
                "control=$control, " +
                "doubleVipOfferList=$doubleVipOfferList, " +
                "enable=$enable, " +
                "feedback=$feedback, " +
                "guideMeterialList=$guideMeterialList, " +
                "mediaMaterialList=$mediaMaterialList, " +
                "mediaMaterialPath=$mediaMaterialPath, " +
                "resource=$resource, " +
                "singleVipOfferList=$singleVipOfferList, " +
                "standardVipOfferList=$standardVipOfferList, " +
                "vipOfferList=$vipOfferList, " +
                "launch=$launch, " +
                "notificationControl=$notificationControl" +
                ")"
    }
}
