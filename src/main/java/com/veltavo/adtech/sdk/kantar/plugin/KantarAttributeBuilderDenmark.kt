/*
 * Builds the Danish measurement attributes. The content stream joins eight slash-separated fields:
 * stream type, channel, show, season, episode, air date, air time and content id, with each
 * missing value written as NULL. The ad stream is a fixed path. Both add the config's common
 * content-type entry, and the lazy properties compute once on first read.
 */
package com.veltavo.adtech.sdk.kantar.plugin

import com.veltavo.adtech.kantar.KantarMarket
import com.veltavo.adtech.sdk.kantar.KantarPluginConfig
import com.veltavo.player.common.models.StreamMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class KantarAttributeBuilderDenmark(
    private val config: KantarAttributeBuilderConfig
) : KantarAttributeBuilder {

    /**
     * Takes the first configured mapping whose id equals the video's delineation id, or null when
     * there is no channel map or no match.
     */
    override val matchedChannelMapping: KantarPluginConfig.ChannelMap.ChannelMapping? by lazy {
        config.channelMap?.mappings?.firstOrNull { it.id == config.videoMetadata.delineationId }
    }

    override val contentAttributes by lazy {
        // Channel streams report no show. Otherwise the show title is used, else the episode
        // title, and if both are null toString yields the text "null".
        val show = if (config.streamMode == StreamMode.Channel) {
            "NULL"
        } else {
            (config.videoMetadata.showTitle ?: config.videoMetadata.episodeTitle).toString()
        }
        val (airDate, airTime) = parseBroadcastDateTime(config.market, config.videoMetadata.airDate, config.streamMode)
        val stream = listOf(
            config.baseName,
            config.channelName,
            formatStringDk(show),
            config.videoMetadata.seasonNumber?.toString() ?: "NULL",
            config.videoMetadata.episodeNumber?.toString() ?: "NULL",
            airDate,
            airTime,
            config.contentId ?: "NULL"
        ).joinToString("/")
        config.commonAttributes + mapOf(
            "cq" to config.contentId,
            "stream" to stream
        )
    }

    // Replaces Danish letters with their ASCII spellings
    private fun formatStringDk(value: String): String = buildString {
        // For example "Ærø" becomes "AEroe"; characters not in the table pass through unchanged.
        value.forEach { c ->
            append(DANISH_CHAR_REPLACEMENTS[c] ?: c)
        }
    }

    private fun parseBroadcastDateTime(market: KantarMarket, date: Date?, mode: StreamMode): Pair<String, String> {
        val locale = Locale.Builder().setLanguage(market.languageCode).build()
        // A date is reported only for non-live modes with a known air date, formatted as
        // yyyy-MM-dd and HH.mm.ss in a locale built from the market's language code; all other
        // cases give NULL for both.
        if (date != null && !mode.isLiveContent()) {
            val dateFormatted = SimpleDateFormat("yyyy-MM-dd", locale).format(date)
            val timeFormatted = SimpleDateFormat("HH.mm.ss", locale).format(date)
            return Pair(dateFormatted, timeFormatted)
        }
        return Pair("NULL", "NULL")
    }

    /**
     * Every ad gets the same path whatever its range: <baseName>/NULL/ad/NULL/NULL/NULL.
     */
    override fun buildAdAttributes(kantarAdRange: KantarRange.Ad) = config.commonAttributes + mapOf(
        "cq" to "ad",
        "stream" to listOf(
            config.baseName,
            "NULL",
            "ad",
            "NULL",
            "NULL",
            "NULL"
        ).joinToString("/")
    )

}
