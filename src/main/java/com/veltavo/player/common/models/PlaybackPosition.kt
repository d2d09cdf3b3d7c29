/*
 * Models the ways a playback position can be given: as content time, as stream time, as a fixed
 * anchor or as a UTC instant.
 */
package com.veltavo.player.common.models

import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.StreamTime

sealed class PlaybackPosition {
    public data class ContentPlaybackPosition(val positionMs: ContentTime) : PlaybackPosition()
    public data class MainContentRelativePlaybackPosition(val positionMs: ContentTime) : PlaybackPosition()
    public data class StreamPlaybackPosition(val positionMs: StreamTime) : PlaybackPosition()
    public data object ContentStartPosition : PlaybackPosition()
    public data object StreamStartPosition : PlaybackPosition()
    public data object LiveEdgePosition : PlaybackPosition()
    /**
     * Unlike the other cases, this holds a raw Long of UTC milliseconds rather than a ContentTime
     * or StreamTime.
     */
    public data class LiveStreamPositionUtc(val positionInUtcMs: Long) : PlaybackPosition()
}
