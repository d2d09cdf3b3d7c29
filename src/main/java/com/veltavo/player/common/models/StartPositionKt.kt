/*
 * Converts a StartPosition into the matching PlaybackPosition, wrapping millisecond values in
 * ContentTime.
 */
@file:JvmName("StartPositionKt")

package com.veltavo.player.common.models

import com.veltavo.player.common.core.ContentTime

/**
 * Position(5000) becomes ContentPlaybackPosition(ContentTime(5000)), while
 * MainContentRelativePosition keeps its own relative playback type.
 */
fun StartPosition.toPlaybackPosition(): PlaybackPosition {
    return when (this) {
        is StartPosition.StartOver -> PlaybackPosition.ContentStartPosition
        is StartPosition.LiveEdge -> PlaybackPosition.LiveEdgePosition
        is StartPosition.MainContentRelativePosition -> PlaybackPosition.MainContentRelativePlaybackPosition(
            ContentTime(startPositionMs)
        )

        is StartPosition.Position -> PlaybackPosition.ContentPlaybackPosition(
            ContentTime(startPositionMs)
        )
    }
}
