/*
 * Builds the Finnish measurement attributes, marking content as free or paid by its video
 * packages. When a channel map is configured, the stream path comes from that map. Ad attributes
 * use the ad's copy code as cq and a base/channel/ad stream path.
 */
package com.veltavo.adtech.sdk.kantar.plugin

import com.veltavo.adtech.sdk.kantar.KantarPluginConfig

class KantarAttributeBuilderFinland(private val config: KantarAttributeBuilderConfig) : KantarAttributeBuilder {
    override val matchedChannelMapping: KantarPluginConfig.ChannelMap.ChannelMapping? by lazy {
        config.channelMap?.mappings?.firstOrNull { it.id == config.videoMetadata.delineationId }
    }

    private val channelName = config.videoMetadata.channelName ?: "NULL"

    override val contentAttributes by lazy {
        // The content is free when any package is FREE or REGISTERED, so an empty package list
        // gives paid.
        val serviceFlag = if (config.videoMetadata.videoPackages.contains(KantarVideoMetadata.VideoPackage.FREE) ||
            config.videoMetadata.videoPackages.contains(KantarVideoMetadata.VideoPackage.REGISTERED)
        ) {
            "free"
        } else {
            "paid"
        }
        val stream = config.channelMap?.let {
            val streamValue = it.getStreamValue(matchedChannelMapping, config.streamMode)
            // A value equal to the live-linear default is sent on its own; any other value,
            // including a mapped one, is followed by the service flag, e.g. value/free.
            if (streamValue != it.defaultStreamValueForLiveLinear) {
                listOf(streamValue, serviceFlag)
            } else {
                listOf(streamValue)
            }
        } ?: listOf(config.baseName, channelName, serviceFlag)
        config.commonAttributes + mapOf(
            "cq" to config.contentId,
            "stream" to stream.joinToString("/")
        )
    }

    override fun buildAdAttributes(kantarAdRange: KantarRange.Ad) = run {
        // A null or empty copy code falls back to "ad".
        val advCode = kantarAdRange.adSourceCopyCode.orFallback("ad")
        val msl3 = "ad"
        config.commonAttributes + mapOf(
            "cq" to advCode,
            "stream" to "${config.baseName}/$channelName/$msl3"
        )
    }

}
