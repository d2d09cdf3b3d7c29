/*
 * Helpers that build the initial playback state and choose position and duration by stream type.
 * VOD uses the content position and the playback response's content duration. SIMULCAST and
 * STARTOVER use the stream position and a zero duration.
 */
@file:JvmName("KantarEventBuilderKt")

package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.timeline.contentDuration
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.StreamTime

internal fun defaultPlaybackState(loadedMetadata: LoadedMetadata): PlaybackState {
    val position = when (loadedMetadata.streamType) {
        StreamType.VOD -> loadedMetadata.videoMetadata.startPosition
        StreamType.SIMULCAST,
        StreamType.STARTOVER -> Playback.Position(System.currentTimeMillis())
    }
    return PlaybackState(
        position,
        getDuration(loadedMetadata)
    )
}

internal fun StreamTime.getContentPosition(streamType: StreamType): Playback.Position {
    return when (streamType) {
        StreamType.VOD -> this.contentPosition
        StreamType.SIMULCAST,
        StreamType.STARTOVER -> this.streamPosition
    }
}

internal fun getDuration(loadedMetadata: LoadedMetadata): Playback.Duration {
    return when (loadedMetadata.streamType) {
        // Falls back to zero when there is no playback response or it gives no content duration.
        StreamType.VOD -> loadedMetadata.playbackResponse?.contentDuration ?: Playback.Duration(0L)
        StreamType.SIMULCAST -> Playback.Duration(0L)
        StreamType.STARTOVER -> Playback.Duration(0L)
    }
}
