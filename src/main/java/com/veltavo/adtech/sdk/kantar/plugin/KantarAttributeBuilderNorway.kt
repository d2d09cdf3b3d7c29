/*
 * Builds the Norwegian Kantar attribute maps: content attributes and per-ad attributes, each
 * adding a stream path and a content id on top of config.commonAttributes. The stream path comes
 * from the channel map's getStreamValue for the matched mapping when a map is set and returns a
 * value, else from baseName/channelName chosen by stream mode. Ad attributes reuse that path and
 * add an ad suffix unless the path is the map's live linear default.
 */
package com.veltavo.adtech.sdk.kantar.plugin

import com.veltavo.adtech.sdk.kantar.KantarPluginConfig
import com.veltavo.adtech.sdk.kantar.plugin.KantarConstants.CONTENT_ID_KEY
import com.veltavo.adtech.sdk.kantar.plugin.KantarConstants.DISCOVERY_ONLINE
import com.veltavo.adtech.sdk.kantar.plugin.KantarConstants.NORWAY_AD_ID_FALLBACK
import com.veltavo.adtech.sdk.kantar.plugin.KantarConstants.STREAM_KEY
import com.veltavo.adtech.sdk.kantar.plugin.KantarConstants.UNKNOWN_PROGRAM
import com.veltavo.player.common.models.StreamMode

internal class KantarAttributeBuilderNorway(
    private val config: KantarAttributeBuilderConfig,
) : KantarAttributeBuilder {

    private val baseName: String = when (config.streamMode) {
        StreamMode.Vod, StreamMode.Channel -> {
            config.baseName
        }
        StreamMode.StartOverOnNow, StreamMode.StartOverLive -> {
            // For start-over modes the prefix depends on the channel: the discovery_online channel
            // takes the VOD stream type, every other channel the live one.
            if (config.videoMetadata.channelAnalyticsId == DISCOVERY_ONLINE) {
                config.streamTypeVod
            } else {
                config.streamTypeLive
            }
        }
    }

    private val channelName: String = when (config.streamMode) {
        // VOD ignores config.channelName and always uses DISCOVERY_ONLINE as the channel segment.
        StreamMode.Vod -> DISCOVERY_ONLINE
        else -> {
            config.channelName
        }
    }

    /**
     * The first mapping whose id equals delineationId, or null when there is no map, no mappings
     * or no match.
     */
    override val matchedChannelMapping: KantarPluginConfig.ChannelMap.ChannelMapping? by lazy {
        config.channelMap?.mappings?.let { mappings ->
            mappings.firstOrNull {
                it.id == config.videoMetadata.delineationId
            }
        }
    }

    override val contentAttributes: Map<String, Any> by lazy {
        val contentId = config.contentId.orFallback(UNKNOWN_PROGRAM)

        config.commonAttributes + mapOf(
            CONTENT_ID_KEY to contentId,
            STREAM_KEY to baseStreamPath,
        )
    }

    /**
     * For example, VOD with baseName "x" and no channel map gives "x/discovery_online".
     */
    private val baseStreamPath: String by lazy {
        config.channelMap?.let { channelMap ->
            val streamDetail = channelMap.getStreamValue(matchedChannelMapping, config.streamMode)
            streamDetail
        } ?: "$baseName/$channelName"
    }

    override fun buildAdAttributes(kantarAdRange: KantarRange.Ad): Map<String, Any> {
        val baseStreamPath = baseStreamPath
        // A path equal to defaultStreamValueForLiveLinear is sent unchanged for ads; any other
        // path, such as "x/y", becomes "x/y/ad".
        val adStreamPathSuffix = config.channelMap?.let { channelMap ->
            if (baseStreamPath == channelMap.defaultStreamValueForLiveLinear) {
                baseStreamPath
            } else {
                "$baseStreamPath/ad"
            }
        } ?: "$baseStreamPath/ad"

        return config.commonAttributes + mapOf(
            CONTENT_ID_KEY to kantarAdRange.adSourceCopyCode.orFallback(NORWAY_AD_ID_FALLBACK),
            STREAM_KEY to adStreamPathSuffix,
        )
    }
}
