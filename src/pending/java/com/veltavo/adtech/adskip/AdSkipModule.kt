package com.veltavo.adtech.adskip

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.PlaybackPosition

/**
 * Live streams wrap the position as LiveStreamPositionUtc; every other stream uses
 * StreamPlaybackPosition.
 */
internal fun createPlaybackPosition(isLiveStream: Boolean, streamPosition: Playback.Position): PlaybackPosition {
    return if (isLiveStream) {
        PlaybackPosition.LiveStreamPositionUtc(streamPosition = streamPosition)
    } else {
        PlaybackPosition.StreamPlaybackPosition(streamPosition = streamPosition)
    }
}
