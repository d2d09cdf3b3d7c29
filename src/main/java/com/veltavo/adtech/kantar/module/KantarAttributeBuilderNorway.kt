/*
 * Builds Norwegian measurement attributes. When a channel map is configured, both ads and content
 * take their stream from its path for the stream type; otherwise they use baseName/channel. Ads
 * append /ad and content does not. For ads, cq is the ad's copy code or a fixed fallback; for
 * content it is the content id or UNKNOWNPROGRAM.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.StreamType.SIMULCAST
import com.veltavo.adtech.core.models.StreamType.STARTOVER
import com.veltavo.adtech.core.models.StreamType.VOD
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.kantar.KantarNullStringHandler
import com.veltavo.adtech.kantar.KantarNullStringHandlerImpl
import com.veltavo.adtech.kantar.domain.ChannelMap

internal class KantarAttributeBuilderNorway(
    private val config: KantarAttributeConfig
) : KantarAttributeBuilder, KantarNullStringHandler by KantarNullStringHandlerImpl {

    private val streamType: StreamType = config.streamType
    private val videoMetadata: VideoMetadata = config.videoMetadata
    private val channelMap: ChannelMap? = config.clientConfig.channelMap

    /**
     * VOD uses the site's VOD prefix and simulcast the live one; start-over uses the VOD prefix
     * only when the channel analytics id is example_channel.
     */
    private val baseName: String = when (streamType) {
        VOD -> config.clientConfig.site.streamTypeVod
        STARTOVER -> when (videoMetadata.channelAnalyticsId) {
            "example_channel" -> config.clientConfig.site.streamTypeVod
            else -> config.clientConfig.site.streamTypeLive
        }
        SIMULCAST -> config.clientConfig.site.streamTypeLive
    }
    private val channelName: String = when (streamType) {
        // Every VOD stream reports the fixed channel example_channel, whatever its metadata says.
        VOD -> "example_channel"
        else -> if (!videoMetadata.channelAnalyticsId.isNullOrEmpty()) {
            videoMetadata.channelAnalyticsId.toString()
        } else {
            videoMetadata.channelName.toString()
        }
    }

    private val contentId: String? = when (streamType) {
        SIMULCAST -> videoMetadata.channelAnalyticsId
        else -> videoMetadata.analyticsId
    }

    override fun buildAdAttributes(ad: LinearAd): Map<String, Any?> {
        val copyCode = ad.adSourceMetadata?.copyCode
        // Fallback copy code for ads without one
        val contentId = if (copyCode.isNullOrEmpty()) "UKJENT9999N1" else copyCode
        // With a channel map, the chosen path is used bare when it equals the default live-linear
        // path, and otherwise ad is appended, for example path/ad; without a map the result is
        // baseName/channelName/ad.
        val stream = channelMap?.let {
            when (streamType) {
                VOD -> channelMap.defaultStreamValueForVod
                STARTOVER -> channelMap.getLiveEventStreamPathOrDefault(videoMetadata.delineationId)
                SIMULCAST -> channelMap.getLiveLinearStreamPathOrDefault(videoMetadata.delineationId)
            }.run {
                when (this) {
                    channelMap.defaultStreamValueForLiveLinear -> this
                    else -> listOf(this, "ad")
                        .joinToString("/")
                }
            }
        } ?: listOf(
            baseName,
            channelName,
            "ad"
        ).joinToString("/")

        return config.commonAttributes + mapOf(
            "cq" to contentId,
            "stream" to stream
        )
    }

    /**
     * Recomputed on each read; unlike the ad path, the channel-map path is used without any suffix
     * and without the default live-linear check.
     */
    override val contentAttributes: Map<String, Any?> get() {
        val stream = channelMap?.let {
            when (streamType) {
                // A missing VOD default becomes an empty stream.
                VOD -> channelMap.defaultStreamValueForVod ?: ""
                STARTOVER -> channelMap.getLiveEventStreamPathOrDefault(videoMetadata.delineationId)
                SIMULCAST -> channelMap.getLiveLinearStreamPathOrDefault(videoMetadata.delineationId)
            }
        } ?: listOf(
            baseName,
            channelName
        ).joinToString("/")

        // An empty content id is treated the same as null.
        return config.commonAttributes + mapOf(
            "cq" to if (contentId.isNullOrEmpty()) "UNKNOWNPROGRAM" else contentId,
            "stream" to stream
        )
    }
}
