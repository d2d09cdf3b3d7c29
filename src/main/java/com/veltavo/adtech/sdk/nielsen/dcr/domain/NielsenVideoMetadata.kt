/*
 * Holds the per-playback metadata reported to Nielsen and derives three values once, at
 * construction: the air date as a GMT string, a full-episode flag and the program metadata. These
 * derived properties are initialized in declaration order after the constructor values, so
 * programMetadata reads streamMode, the titles, the program times and totalContentDuration already
 * set.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.domain

import com.veltavo.player.common.core.PlaybackType
import com.veltavo.player.common.models.StreamMode
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class NielsenVideoMetadata internal constructor(
    val streamMode: StreamMode,
    val playbackId: String,
    val contentId: String,
    val analyticsId: String?,
    val channelAnalyticsId: String?,
    val delineationId: String?,
    val channelAlternateId: String?,
    val showTitle: String?,
    val episodeTitle: String?,
    val programStartTime: Position?,
    val programEndTime: Position?,
    val airDate: Date?,
    val videoType: VideoType?,
    val videoPackages: List<VideoPackage>,
    val playbackType: PlaybackType?,
    val totalContentDuration: Duration?,
) {
    /**
     * A missing air date falls back to a fixed string in the same pattern.
     */
    val airDateAsString: String = airDate?.toNielsenString() ?: "19700101 00:00:00"
    /**
     * Only Channel streams are flagged as not a full episode.
     */
    val isFullEpisode: YesNoAbbreviation = (streamMode != StreamMode.Channel).toYesNoAbbreviation()
    val programMetadata: NielsenProgramMetadata = this.toNielsenProgramMetadata(totalContentDuration)

    enum class VideoType {
        EPISODE,
        STANDALONE,
        CLIP,
        TRAILER,
        FOLLOW_UP,
        LIVE,
        LISTING,
    }

    enum class VideoPackage {
        FREE,
        REGISTERED,
        OTHER,
    }
}

internal fun Date.toNielsenString(): String =
    SimpleDateFormat(
        "yyyyMMdd HH:mm:ss",
        Locale.US,
    ).run {
        // Setting GMT makes the output independent of the device's time zone. A new formatter is
        // made for each call, so no SimpleDateFormat instance is shared across threads.
        timeZone = TimeZone.getTimeZone("GMT")
        format(this@toNielsenString)
    }
