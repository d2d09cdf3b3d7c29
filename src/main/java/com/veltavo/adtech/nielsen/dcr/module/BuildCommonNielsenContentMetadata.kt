/*
 * Builds Nielsen content fields from video and stream metadata, filling defaults where values are
 * missing and cutting titles to a length limit.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.StreamMetadata
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.models.timeline.contentDuration
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.nielsen.dcr.domain.YesNoAbbreviation
import com.veltavo.adtech.nielsen.dcr.domain.toNielsenString
import com.veltavo.adtech.nielsen.dcr.domain.toYesNoAbbreviation

internal const val NIELSEN_CONTENT_TYPE = "content"

/**
 * A null airDate becomes a fixed epoch string.
 */
internal val VideoMetadata.nielsenAirDate: String
    get() = airDate?.toNielsenString() ?: "19700101 00:00:00"

/**
 * Live streams report the given program duration; other streams use the playback response's
 * content duration, or zero when that is absent.
 */
internal fun LoadedMetadata.nielsenContentLength(
    programDuration: Playback.Duration
): Playback.Duration = if (streamType.isLive) {
    programDuration
} else {
    playbackResponse?.contentDuration
        ?: Playback.Duration(0)
}

/**
 * Only SIMULCAST streams count as not a full episode.
 */
internal val StreamMetadata.nielsenIsFullEpisode: YesNoAbbreviation
    get() = (streamType != StreamType.SIMULCAST).toYesNoAbbreviation()

/**
 * Falls back to the episode title only for VOD with an empty show title; for example, a null
 * showTitle, episodeTitle "Pilot" and a limit of 3 give "Pil".
 */
internal fun VideoMetadata.getNielsenContentProgram(
    characterLimit: Int,
    streamType: StreamType = StreamType.VOD
): String = showTitle.orEmpty().take(characterLimit).let {
    if (streamType == StreamType.VOD && it.isEmpty()) getNielsenContentTitle(characterLimit)
    else it
}

internal fun VideoMetadata.getNielsenContentTitle(characterLimit: Int): String =
    episodeTitle.orEmpty().take(characterLimit)
