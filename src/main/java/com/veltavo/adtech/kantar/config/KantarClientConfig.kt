package com.veltavo.adtech.kantar.config

import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.kantar.KantarMarket
import com.veltavo.adtech.kantar.domain.ChannelMap

/**
 * Settings a Kantar client needs to report playback. channelMap may be null; ChannelMap.empty
 * gives an instance whose stream lookups all return empty strings.
 */
interface KantarClientConfig {
    /**
     * Kantar player Name
     */
    val playerName: String

    /**
     * Kantar player version
     */
    val playerVersion: String

    /**
     * Mapping of channels to Kantar stream values
     */
    val channelMap: ChannelMap?

    /**
     * App Name
     */
    val appName: String

    /**
     * The specific device type
     */
    val deviceType: DeviceType

    /**
     * Kantar site settings
     */
    val site: Site

    /**
     * Client side configuration of the Kantar site.
     */
    data class Site(
            val market: KantarMarket,
            val eventEndpoint: String,
            val streamTypeVod: String,
            val streamTypeLive: String
    )
}
