/*
 * Gives playback positions of four kinds one ordering, so any two can be compared even across
 * kinds. Kinds rank stream start, then stream-relative positions, then UTC-based live positions,
 * then the live edge. Only two positions of the same wrapping kind fall back to comparing their
 * Playback.Position values.
 */
package com.veltavo.adtech.core.models

import com.veltavo.adtech.common.Playback

sealed class PlaybackPosition : Comparable<PlaybackPosition> {

    data class StreamPlaybackPosition(val position: Playback.Position) : PlaybackPosition() {
        /**
         * Ranks above the stream start and below any UTC live position or the live edge. For
         * example, comparing with LiveEdgePosition gives -1, while comparing with
         * StreamStartPosition gives 1.
         */
        override fun compareTo(other: PlaybackPosition): Int {
            return when (other) {
                is StreamPlaybackPosition -> position.compareTo(other.position)
                is LiveStreamPositionUtc -> -1
                is StreamStartPosition -> 1
                is LiveEdgePosition -> -1
            }
        }
    }

    data class LiveStreamPositionUtc(val position: Playback.Position) : PlaybackPosition() {
        override fun compareTo(other: PlaybackPosition): Int {
            return when (other) {
                is StreamPlaybackPosition -> 1
                is LiveStreamPositionUtc -> position.compareTo(other.position)
                is StreamStartPosition -> 1
                is LiveEdgePosition -> -1
            }
        }
    }

    data object LiveEdgePosition : PlaybackPosition() {
        /**
         * The greatest position: it returns 0 only against itself and 1 against every other kind.
         */
        override fun compareTo(other: PlaybackPosition): Int {
            return when (other) {
                is StreamPlaybackPosition -> 1
                is LiveStreamPositionUtc -> 1
                is StreamStartPosition -> 1
                is LiveEdgePosition -> 0
            }
        }
    }

    data object StreamStartPosition : PlaybackPosition() {
        /**
         * The smallest position: it returns 0 only against itself and -1 against every other kind.
         */
        override fun compareTo(other: PlaybackPosition): Int {
            return when (other) {
                is StreamPlaybackPosition -> -1
                is LiveStreamPositionUtc -> -1
                is StreamStartPosition -> 0
                is LiveEdgePosition -> -1
            }
        }
    }
}
