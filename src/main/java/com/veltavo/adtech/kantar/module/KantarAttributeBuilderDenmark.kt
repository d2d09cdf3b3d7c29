/*
 * Builds Danish measurement attributes by merging the config's common attributes with a cq and a
 * stream entry. Content attributes are computed once, at construction, as a slash-joined path of
 * channel, transliterated title, season, episode, broadcast date, time and content id. Every ad
 * gets a fixed path of NULL placeholders instead.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.core.models.StreamType.SIMULCAST
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.kantar.KantarNullStringHandler
import com.veltavo.adtech.kantar.KantarNullStringHandlerImpl

internal class KantarAttributeBuilderDenmark(
    private val config: KantarAttributeConfig
) : KantarAttributeBuilder, KantarNullStringHandler by KantarNullStringHandlerImpl {

    private val streamType = config.streamType
    private val videoMetadata = config.videoMetadata
    private val clientConfig = config.clientConfig

    // Prefer the channel's analytics id, fall back to its display name
    private val channelName = if (!videoMetadata.channelAnalyticsId.isNullOrEmpty()) {
        videoMetadata.channelAnalyticsId.toString()
    } else {
        videoMetadata.channelName.toString()
    }

    val contentId = when (streamType) {
        SIMULCAST -> videoMetadata.channelAnalyticsId
        else -> videoMetadata.analyticsId
    }

    /**
     * Evaluated in the constructor, so it must stay below the fields that buildDKContentAttributes
     * reads; placed above them it would see them uninitialized.
     */
    override val contentAttributes = config.commonAttributes + buildDKContentAttributes()

    override fun buildAdAttributes(ad: LinearAd): Map<String, Any?> {
        // Six segments, identical for every ad: baseName/NULL/ad/NULL/NULL/NULL.
        val stream = listOf(
            config.baseName,
            "NULL",
            "ad",
            "NULL",
            "NULL",
            "NULL",
        ).joinToString("/")
        return config.commonAttributes + mapOf(
            "cq" to "ad",
            "stream" to stream,
        )
    }

    private fun buildDKContentAttributes(): Map<String, Any?> {
        val showTitle = when (streamType) {
            // For other stream types a missing show title falls back to the episode title; if both
            // are null the template yields the text null.
            SIMULCAST -> "NULL"
            else -> "${videoMetadata.showTitle ?: videoMetadata.episodeTitle}"
        }

        val cq = when (streamType) {
            SIMULCAST -> videoMetadata.channelAnalyticsId
            else -> videoMetadata.analyticsId
        }

        // Live streams or a missing air date give NULL for both the date and the time.
        val (date, time) = parseBroadcastDateTime(videoMetadata.airDate, streamType, clientConfig.site.market)

        val stream = listOf(
            config.baseName,
            channelName,
            formatStringDk(showTitle),
            videoMetadata.seasonNumber.toString(),
            videoMetadata.episodeNumber.toString(),
            date,
            time,
            cq.toString()
        ).joinToString("/")

        return mapOf(
            "cq" to cq,
            "stream" to stream,
        )
    }
}
