/*
 * Builds Finnish measurement attributes. Ads are reported as baseName/channel/ad with the ad's
 * copy code as cq. Content uses a channel map path when one is configured, and otherwise
 * baseName/channel/package, where the package is free or paid. For content, cq is the content id
 * fixed at construction.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.StreamType.SIMULCAST
import com.veltavo.adtech.core.models.StreamType.STARTOVER
import com.veltavo.adtech.core.models.StreamType.VOD
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.models.VideoMetadata.VideoPackage.FREE
import com.veltavo.adtech.core.models.VideoMetadata.VideoPackage.REGISTERED
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.kantar.KantarNullStringHandler
import com.veltavo.adtech.kantar.KantarNullStringHandlerImpl
import com.veltavo.adtech.kantar.domain.ChannelMap

internal class KantarAttributeBuilderFinland(
    private val config: KantarAttributeConfig
) : KantarAttributeBuilder, KantarNullStringHandler by KantarNullStringHandlerImpl {

    private val streamType: StreamType = config.streamType
    private val videoMetadata: VideoMetadata = config.videoMetadata
    private val channelMap: ChannelMap? = config.clientConfig.channelMap
    private val channelName = videoMetadata.channelName.toString()

    /**
     * Simulcast reports the channel's analytics id and other types report the programme's; the ad
     * builder shadows this with its own local value.
     */
    private val contentId: String? = when (streamType) {
        SIMULCAST -> videoMetadata.channelAnalyticsId
        else -> videoMetadata.analyticsId
    }

    override fun buildAdAttributes(ad: LinearAd): Map<String, Any?> {
        val copyCode = ad.adSourceMetadata?.copyCode
        // Without a copy code the ad is reported under the generic "ad" id
        val contentId = if (copyCode.isNullOrEmpty()) "ad" else copyCode
        val stream = listOf(
            config.baseName,
            channelName,
            "ad",
        ).joinToString("/")

        return config.commonAttributes + mapOf(
            "cq" to contentId,
            "stream" to stream
        )
    }

    /**
     * A getter, so it is recomputed on every read.
     */
    override val contentAttributes: Map<String, Any?> get() {
        val videoPackage = when {
            // Any free or registered package makes the stream free, so an item that is both paid
            // and registered still reports free.
            videoMetadata.videoPackages.contains(FREE) || videoMetadata.videoPackages.contains(REGISTERED) -> "free"
            else -> "paid"
        }
        val stream = channelMap?.let {
            // This when lists all three stream types without an else, so a new StreamType value
            // stops this compiling until it is handled.
            val channelFromChannelMap = when (streamType) {
                SIMULCAST -> it.getLiveLinearStreamPathOrDefault(videoMetadata.delineationId)
                VOD -> channelMap.defaultStreamValueForVod ?: ""
                STARTOVER -> it.getLiveEventStreamPathOrDefault(videoMetadata.delineationId)
            }
            // The default live-linear path is reported bare; any other path gets the package
            // appended, for example path/free.
            if (channelFromChannelMap == channelMap.defaultStreamValueForLiveLinear) {
                channelFromChannelMap
            } else {
                listOf(channelFromChannelMap, videoPackage)
                    .joinToString("/")
            }
        } ?: listOf(
            config.baseName,
            channelName,
            videoPackage
        ).joinToString("/")
        return config.commonAttributes + mapOf(
            "cq" to contentId,
            "stream" to stream
        )
    }
}
