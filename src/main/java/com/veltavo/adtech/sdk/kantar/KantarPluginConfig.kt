/*
 * Serializable settings: a site block with endpoint, market and VOD and live stream types, app and
 * player names, and an optional channel map.
 */
package com.veltavo.adtech.sdk.kantar

import kotlinx.serialization.Serializable

@Serializable
data class KantarPluginConfig(
    val site: Site,
    val appName: String,
    val playerName: String,
    val channelMap: ChannelMap?,
) {
    @Serializable
    data class Site(
        val eventEndpoint: String,
        val streamTypeVod: String,
        val streamTypeLive: String,
        val market: String,
    )

    /**
     * Every field is nullable, so a decoded map may lack mappings or any of its three default
     * stream values.
     */
    @Serializable
    data class ChannelMap(
        val mappings: List<ChannelMapping>?,
        val defaultStreamValueForVod: String?,
        val defaultStreamValueForLiveLinear: String?,
        val defaultStreamValueForLiveEvent: String?,
    ) {
        @Serializable
        data class ChannelMapping(
            val id: String?,
            val name: String?,
            val streamValue: String?,
        )
    }
}
