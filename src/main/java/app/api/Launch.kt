/*
 * Holds the launch settings read by Gson: flags for guides, VIP screens, bubbles and little games,
 * and integer style codes for several VIP placements. Every field is nullable, so a missing key
 * gives null rather than false or zero.
 */
package app.api

import com.google.gson.annotations.SerializedName

/**
 * Two getters are renamed with JvmName, so Java sees getStandardVip and getStartWithoutVip instead
 * of isStandardVip and getStartWhithoutVip; the JSON key start_whithout_vip must keep its spelling
 * to match the data.
 */
data class Launch ( @SerializedName("func_vip_style")
                    val funcVipStyle : Int?,
                    @SerializedName("guide_list")
                    val guideList : List<String>?,
                    @SerializedName("guide_vip_style")
                    val guideVipStyle : Int?,
                    @SerializedName("has_guide")
                    val hasGuide : Boolean?,
                    @SerializedName("has_launch_vip")
                    val hasLaunchVip : Boolean?,
                    @SerializedName("is_organic_standard")
                    val isOrganicStandard : Boolean?,
                    @SerializedName("is_show_little_game")
                    val showLittleGame : Boolean?,
                    @SerializedName("is_standard_vip")
                    @get:JvmName("getStandardVip") // the name Java callers (VipManager) use
                    val isStandardVip : Boolean?,
                    @SerializedName("launch_vip_style")
                    val launchVipStyle : Int?,
                    @SerializedName("resource_vip_style")
                    val resourceVipStyle : Int?,
                    @SerializedName("show_famous")
                    val showFamous : Boolean?,
                    @SerializedName("show_vip_bubble")
                    val showVipBubble : Boolean?,
                    @SerializedName("start_whithout_vip")
                    @get:JvmName("getStartWithoutVip") // the name Java callers (VipManager) use
                    val startWhithoutVip : Boolean?)
