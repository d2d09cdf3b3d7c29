/*
 * Holds one video's descriptive and playback data as a data class, so equality, hashing and copy
 * cover every constructor property. Only duration, genres and startPosition must be passed as
 * non-null values. videoPackages and videoRating default to empty lists when omitted, and every
 * other field may be null.
 */
package com.veltavo.adtech.core.models

import com.veltavo.adtech.common.Playback
import java.util.Date

/**
 * [VideoMetadata] is a representation of all the data
 * related to a specific piece of content/video.
 */
data class VideoMetadata(

    val analyticsId: String?,

    val airDate: Date?,

    val channelAnalyticsId: String?,

    val channelAlternateId: String?,

    val channelCode: String?,

    val channelId: String?,

    val channelName: String?,

    val duration: Playback.Duration,

    val episodeNumber: Int?,

    val episodeTitle: String?,

    val genres: List<String>,

    val programStartTime: Playback.Position?,

    val programEndTime: Playback.Position?,

    val seasonNumber: Int?,

    val showAnalyticsId: String?,

    val showTitle: String?,

    val startPosition: Playback.Position,

    val videoPackages: List<VideoPackage> = emptyList(),

    val videoType: VideoType?,

    val kidsContent: Boolean?,

    val videoRating: List<VideoRating> = emptyList(),

    val initialPlaybackPosition: PlaybackPosition?,

    val delineationId: String?

) {
    /**
     * Nested enum referenced as VideoMetadata.VideoType; the videoType property holds one of these
     * values or null.
     */
    enum class VideoType {
        EPISODE,
        STANDALONE,
        CLIP,
        TRAILER,
        FOLLOW_UP,
        LIVE,
        LISTING
    }

    /**
     * videoPackages may hold several of these values, and is empty when the caller passes none.
     */
    enum class VideoPackage {
        FREE,
        REGISTERED,
        OTHER
    }
}
