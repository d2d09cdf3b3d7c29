/*
 * Holds the inputs a market builder needs and derives shared values from them once, at
 * construction: the content id, the stream base name, the channel name and the common content-type
 * attribute.
 */
package com.veltavo.adtech.sdk.kantar.plugin

import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.kantar.KantarMarket
import com.veltavo.adtech.sdk.kantar.KantarPluginConfig
import com.veltavo.player.common.models.StreamMode

data class KantarAttributeBuilderConfig(
    val streamMode: StreamMode,
    val market: KantarMarket,
    val videoMetadata: KantarVideoMetadata,
    val deviceType: DeviceType,
    val streamTypeVod: String,
    val streamTypeLive: String,
    val channelMap: KantarPluginConfig.ChannelMap?
) {
    /**
     * Channel streams are identified by the channel's analytics id, and every other mode uses the
     * video's own id.
     */
    val contentId: String? = if (streamMode == StreamMode.Channel) videoMetadata.channelAnalyticsId else videoMetadata.analyticsId
    /**
     * Only Vod gets the VOD label; Channel and both start-over modes get the live label.
     */
    val baseName: String = if (streamMode == StreamMode.Vod) streamTypeVod else streamTypeLive
    /**
     * An empty channel analytics id counts as missing, so the channel name is used instead, then
     * the literal NULL.
     */
    val channelName: String = if (!videoMetadata.channelAnalyticsId.isNullOrEmpty()) {
        videoMetadata.channelAnalyticsId
    } else {
        videoMetadata.channelName ?: "NULL"
    }
    val commonAttributes: Map<String, Any> = mapOf("ct" to deviceType.toKantarContentType())
}
