/*
 * Builds the Comscore on-demand content metadata for one video from the video's metadata, the
 * Comscore config, the video id and the player dimensions. Constructor defaults supply the fields
 * the video does not provide: the classification and station fields fall back to the literal
 * string "*null" rather than Kotlin null, and the media type and length come from the video's
 * duration. The remaining properties are copied from the inputs or reformatted, using the UTC date
 * helpers for the air date.
 */
package com.veltavo.adtech.comscore.domain.services

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.comscore.ComscoreMetadata
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.comscore.domain.models.ComscoreVodContentMetadata
import com.veltavo.adtech.core.models.VideoMetadata

/**
 * Creation of [ComscoreVodContentMetadata] from [VideoMetadata]
 */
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
    override val programId: String? = null,
    jicCustomLabels: Map<String, String> = emptyMap()
) : ComscoreVodContentMetadata {

    private val metadata = videoMetadata

    override val publisherName = config.publisherName
    override val uniqueId = videoId
    override val videoDimensions = playerDims
    override val episodeTitle = videoMetadata.episodeTitle
    /**
     * The season number is padded to two digits, so 3 becomes "03" and 12 stays "12". padStart
     * never truncates, so 123 stays "123", and a null season number stays null.
     */
    override val episodeSeasonNumber = videoMetadata.seasonNumber?.let { it.toString().padStart(2, '0') }
    /**
     * The episode number is padded to three digits, so 7 becomes "007" and 42 becomes "042".
     */
    override val episodeNumber = videoMetadata.episodeNumber?.let { it.toString().padStart(3, '0') }
    /**
     * Only the EPISODE video type counts as a complete episode. Every other type gives false.
     */
    override val classifyAsCompleteEpisode = videoMetadata.videoType == VideoMetadata.VideoType.EPISODE
    override val programTitle = videoMetadata.showTitle
    /**
     * A null airDate leaves both the TV airing date and time null. Otherwise both are read in UTC.
     */
    override val tvAiringDate = videoMetadata.airDate?.let { it.toComscoreDate() }
    override val tvAiringTime = videoMetadata.airDate?.let { it.toComscoreTime() }
    /**
     * The digital airing date and time reuse the TV airing values.
     */
    override val digitalAiringDate = tvAiringDate
    override val digitalAiringTime = tvAiringTime

    /**
     * In Map plus, the right-hand map wins, so a "name" entry in jicCustomLabels is replaced by
     * config.playerName.
     */
    override val customLabels = jicCustomLabels + mapOf("name" to config.playerName)
}
