/*
 * Builds Comscore on-demand content metadata for one video from the player's video metadata, the
 * Comscore config and the player dimensions. Constructor defaults fill the classification and
 * station fields, pick the media type from the duration and give the length in milliseconds. Air
 * dates are split into UTC calendar fields by the helpers below, and the digital airing values
 * reuse the TV ones.
 */
package com.veltavo.adtech.sdk.comscore.domain.services

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.sdk.comscore.ComscoreMetadata
import com.veltavo.adtech.sdk.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.sdk.comscore.domain.models.ComscoreVodContentMetadata
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

internal class ComscoreVodContentMetadataImpl(
    videoId: String,
    videoMetadata: VideoMetadata,
    config: ComscoreMetadata,
    playerDims: Dims,
    override val dictionaryClassificationC3: String = "*null",
    override val dictionaryClassificationC4: String = "*null",
    override val dictionaryClassificationC6: String = "*null",
    override val mediaFormat: ComscoreContentMetadata.MediaFormat? = null,
    override val stationCode: String = "*null",
    override val mediaType: ComscoreContentMetadata.MediaType = getMediaType(videoMetadata.duration),
    override val deliveryMode: ComscoreContentMetadata.DeliveryMode =
        ComscoreContentMetadata.DeliveryMode.ON_DEMAND,
    override val length: Long = videoMetadata.duration.toMilliseconds(),
    override val stationTitle: String? = "*null",
    jicCustomLabels: Map<String, String> = mapOf(),
) : ComscoreVodContentMetadata {

    private val metadata: VideoMetadata = videoMetadata

    override val publisherName = config.publisherName
    override val uniqueId = videoId
    override val videoDimensions: Dims = playerDims

    override val episodeTitle = metadata.episodeTitle
    /**
     * Padded to two digits, so season 3 becomes "03"; padStart never truncates, so 123 stays
     * "123", and a null season stays null.
     */
    override val episodeSeasonNumber = metadata.seasonNumber?.toString()?.padStart(2, '0')
    /**
     * Padded to three digits, so episode 7 becomes "007".
     */
    override val episodeNumber = metadata.episodeNumber?.toString()?.padStart(3, '0')
    override val classifyAsCompleteEpisode = metadata.videoType == VideoMetadata.VideoType.EPISODE
    override val programTitle = metadata.showTitle
    override val programId = metadata.showAnalyticsId
    override val tvAiringDate = metadata.airDate?.toComscoreDate()
    override val tvAiringTime = metadata.airDate?.toComscoreTime()
    override val digitalAiringDate = tvAiringDate
    override val digitalAiringTime = tvAiringTime

    /**
     * On a duplicate key the right-hand map wins, so the config player name always replaces any
     * "name" entry in jicCustomLabels.
     */
    override val customLabels = jicCustomLabels + mapOf("name" to config.playerName)
}

internal fun getMediaType(duration: Playback.Duration) = when {
    // The comparison is strictly greater, so a duration exactly equal to the cutoff counts as
    // short form.
    duration > ComscoreContentMetadata.SHORT_FORM_CUTOFF -> ComscoreContentMetadata.MediaType.LONG_FORM_ON_DEMAND
    else -> ComscoreContentMetadata.MediaType.SHORT_FORM_ON_DEMAND
}


/**
 * The fixed UTC zone keeps the date and time fields independent of the device's time zone.
 */
private fun toCalendar(date: Date) =
    Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        time = date
    }

internal fun Date.toComscoreDate() =
    toCalendar(this).let {
        // Calendar.MONTH is zero-based, so January (0) becomes 1.
        ComscoreVodContentMetadata.AiringDate(it.get(Calendar.YEAR), it.get(Calendar.MONTH) + 1, it.get(Calendar.DAY_OF_MONTH))
    }

internal fun Date.toComscoreTime() =
    toCalendar(this).let {
        ComscoreVodContentMetadata.AiringTime(it.get(Calendar.HOUR_OF_DAY), it.get(Calendar.MINUTE))
    }
