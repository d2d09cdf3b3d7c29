/*
 * Holds the customer, viewer, app and player identity plus ad, page and region settings for the
 * MediaMelon plugin, with empty or UNSET defaults for optional fields.
 */
package com.veltavo.mediamelon.config

data class MediaMelonPluginConfig(
    val mediaMelonCustomerId:String,
    val viewerUserId:String = "",
    val appName:String,
    val appVersion:String,
    val playerName:String,
    val playerVersion:String,
    val playerBrand:String = "",
    val playerModel:String = "",
    val subPropertyId:String,
    val adStrategies: Array<String> = emptyArray(),
    val pageType: PageType = PageType.UNSET,
    val region: String = ""
) {
    companion object {
        private const val ON_DEMAND = "on-demand"
        private const val LIVE = "live"

        /**
         * Maps true to "live" and false to "on-demand".
         */
        fun videoStreamType(isLive: Boolean):String {
           return when(isLive) {
                true -> LIVE
                false -> ON_DEMAND
            }
        }

    }
}
