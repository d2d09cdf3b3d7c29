/*
 * Builds UK measurement attributes from the config's base name, channel and edit id. Each result
 * is the common attributes plus a stream entry and, usually, a cq.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.core.models.StreamType.SIMULCAST
import com.veltavo.adtech.core.models.StreamType.STARTOVER
import com.veltavo.adtech.core.models.StreamType.VOD
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.kantar.KantarNullStringHandler
import com.veltavo.adtech.kantar.KantarNullStringHandlerImpl

internal class KantarAttributeBuilderUK(
    private val config: KantarAttributeConfig
) : KantarAttributeBuilder, KantarNullStringHandler by KantarNullStringHandlerImpl {

    private val videoMetadata: VideoMetadata = config.videoMetadata

    // Prefer the channel's analytics id, fall back to its display name
    private val channelName = if (!videoMetadata.channelAnalyticsId.isNullOrEmpty()) {
        videoMetadata.channelAnalyticsId.toString()
    } else {
        videoMetadata.channelName.toString()
    }

    /**
     * The stream entry is added after the common attributes, so it replaces any stream key they
     * contain.
     */
    private fun createBaseAttributes(streamDetail: String?): Map<String, Any?> {
        val base = mapOf(
            "stream" to streamDetail
        )
        return config.commonAttributes + base
    }

    override fun buildAdAttributes(ad: LinearAd): Map<String, Any?> {
        // VOD gives baseName/ad, and every other type gives baseName/channelName/ad.
        val streamDetail = when (config.streamType) {
            VOD -> "${config.baseName}/ad"
            else -> "${config.baseName}/$channelName/ad"
        }

        val contentId = when (config.streamType) {
            // The else branch is reached only for VOD, whose cq is then dropped, so its empty
            // string never appears in the result.
            SIMULCAST, STARTOVER -> config.editId
            else -> ""
        }

        // VOD ads carry no "cq" attribute
        return createBaseAttributes(streamDetail) +
            (if (config.streamType == VOD) null else mapOf("cq" to contentId)).orEmpty()
    }

    override val contentAttributes: Map<String, Any?> get() {
        // Unlike ads, content always carries cq, set to the edit id, for every stream type.
        val streamDetail = when (config.streamType) {
            VOD -> config.baseName
            else -> "${config.baseName}/$channelName"
        }

        return createBaseAttributes(streamDetail) + mapOf(
            "cq" to config.editId
        )
    }
}
