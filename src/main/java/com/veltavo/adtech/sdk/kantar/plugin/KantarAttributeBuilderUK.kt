/*
 * Builds the UK Kantar attribute maps from config.commonAttributes plus a stream path and the
 * metadata content id. The path is the base name alone for VOD and base/channel for other modes.
 * Ad attributes append "/ad" to that path.
 */
package com.veltavo.adtech.sdk.kantar.plugin

import com.veltavo.adtech.sdk.kantar.KantarPluginConfig
import com.veltavo.adtech.sdk.kantar.plugin.KantarConstants.CONTENT_ID_KEY
import com.veltavo.adtech.sdk.kantar.plugin.KantarConstants.STREAM_KEY
import com.veltavo.player.common.models.StreamMode

internal class KantarAttributeBuilderUK(
    private val config: KantarAttributeBuilderConfig,
) : KantarAttributeBuilder {

    private val streamDetail: String = when (config.streamMode) {
        StreamMode.Vod -> config.baseName
        else -> "${config.baseName}/${config.channelName}"
    }

    override val matchedChannelMapping: KantarPluginConfig.ChannelMap.ChannelMapping? by lazy {
        config.channelMap?.mappings?.let { mappings ->
            mappings.firstOrNull {
                it.id == config.videoMetadata.delineationId
            }
        }
    }

    /**
     * Built eagerly at construction, unlike the lazy channel mapping.
     */
    override val contentAttributes: Map<String, Any> = config.commonAttributes + mapOf(
        STREAM_KEY to streamDetail,
        CONTENT_ID_KEY to config.videoMetadata.contentId,
    )

    override fun buildAdAttributes(kantarAdRange: KantarRange.Ad): Map<String, Any> {
        return buildMap {
            putAll(config.commonAttributes)
            put(STREAM_KEY, "$streamDetail/ad")
            // In modes that are not live, the ad map has no content id key at all.
            if (config.streamMode.isLiveContent()) {
                put(CONTENT_ID_KEY, config.videoMetadata.contentId)
            }
        }
    }
}
