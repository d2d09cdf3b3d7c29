/*
 * Maps playback positions and raw times between content time and stream time, never returning a
 * value below START_OVER_POSITION for positions that are clamped. While casting, the raw overloads
 * pass the millisecond value through unchanged. Otherwise they delegate to the injected
 * PlayerTimeConverter with an optional timeline. The PlaybackPosition overloads choose per
 * variant: a position already in the target system is only clamped, and other positions go through
 * the raw overloads. LiveEdgePosition throws IllegalArgumentException in both directions, so
 * callers must resolve it before calling.
 */
package com.veltavo.player.timeline

import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.getPreMainContentDurationMs
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.utils.PlayerTimeUtilities

/**
 * Provides conversion of times specified in different coordinates systems into content time and
 * stream time used in the player.
 */
class PlayerTimeConversionUtil(
    private val castInteractor: CastInteractor,
    private val playerTimeConverter: PlayerTimeConverter
) {

    fun getPlaybackProgress(): ContentTime = playerTimeConverter.getPlaybackProgress()

    /**
     * While casting, stream time equals content time, so StreamTime(5000) gives ContentTime(5000)
     * and the converter is not consulted.
     */
    fun getPositionInContentTime(positionMs: StreamTime, timeline: Timeline? = null): ContentTime {
        if (castInteractor.isCasting()) {
            return ContentTime(positionMs.timeMs)
        }
        return playerTimeConverter.getContentTimePosition(positionMs, timeline)
    }

    fun getPositionInContentTime(
        position: PlaybackPosition,
        timeline: Timeline? = null,
        streamInfo: StreamInfo? = null
    ): ContentTime {
        return when (position) {
            is PlaybackPosition.ContentPlaybackPosition -> {
                // Any value of 1 or less becomes START_OVER_POSITION: 0 gives 1, -300 gives 1 and
                // 2500 stays 2500.
                ContentTime(
                    position.positionMs.timeMs.takeIf { it > START_OVER_POSITION } ?: START_OVER_POSITION
                )
            }
            is PlaybackPosition.MainContentRelativePlaybackPosition -> {
                // The pre-main-content duration from streamInfo is added before clamping, so a
                // 30000 ms lead-in with a position of 5000 gives ContentTime(35000), and a sum of
                // 1 or less gives 1.
                ContentTime(
                    (streamInfo.getPreMainContentDurationMs() + position.positionMs.timeMs)
                        .takeIf { it > START_OVER_POSITION }
                        ?: START_OVER_POSITION
                )
            }
            is PlaybackPosition.StreamPlaybackPosition -> {
                // Non-positive stream positions map to the start without going through the converter
                if (position.positionMs.timeMs <= 0L) {
                    ContentTime(START_OVER_POSITION)
                } else {
                    getPositionInContentTime(position.positionMs, timeline)
                }
            }
            is PlaybackPosition.ContentStartPosition -> {
                ContentTime(START_OVER_POSITION)
            }
            is PlaybackPosition.StreamStartPosition -> {
                // Unlike ContentStartPosition, the result here depends on casting and on the
                // converter, because StreamTime(1) is converted.
                getPositionInContentTime(StreamTime(START_OVER_POSITION), timeline)
            }
            is PlaybackPosition.LiveStreamPositionUtc -> {
                // With no timeline or no window start, 0 is used as the UTC start. The UTC
                // position is then made relative to that start, converted from stream time to
                // content time, and turned back into UTC with the same start.
                val liveStreamStartPositionUtcMs = timeline?.windowStartTimeMs ?: 0L
                val liveStreamPositionRelativeMs =
                    PlayerTimeUtilities.convertUtcPositionToRelativePosition(
                        position.positionInUtcMs,
                        liveStreamStartPositionUtcMs
                    )

                val positionInContentTimeMs = getPositionInContentTime(
                    StreamTime(liveStreamPositionRelativeMs),
                    timeline
                ).timeMs

                // The conversion above still runs for a non-positive UTC position, but its result
                // is then ignored and the start position is returned.
                if (position.positionInUtcMs <= 0L) {
                    ContentTime(START_OVER_POSITION)
                } else {
                    ContentTime(
                        PlayerTimeUtilities.convertRelativePositionToUtcPosition(
                            positionInContentTimeMs,
                            liveStreamStartPositionUtcMs
                        )
                    )
                }
            }
            is PlaybackPosition.LiveEdgePosition -> {
                // A live edge has no fixed time in this mapping, so it is rejected rather than
                // guessed.
                throw IllegalArgumentException(
                    "getPositionInContentTime() is not expected to return live edge position."
                )
            }
        }
    }

    /**
     * Mirrors the stream-to-content overload: while casting, the value passes through unchanged.
     */
    fun getPositionInStreamTime(positionMs: ContentTime, timeline: Timeline? = null): StreamTime {
        if (castInteractor.isCasting()) {
            return StreamTime(positionMs.timeMs)
        }
        return playerTimeConverter.getStreamTimePosition(positionMs, timeline)
    }

    fun getPositionInStreamTime(
        position: PlaybackPosition,
        timeline: Timeline? = null,
        streamInfo: StreamInfo? = null
    ): StreamTime {
        return when (position) {
            is PlaybackPosition.ContentPlaybackPosition -> {
                // Non-positive content positions map to the start without going through the converter
                if (position.positionMs.timeMs <= 0L) {
                    StreamTime(START_OVER_POSITION)
                } else {
                    getPositionInStreamTime(position.positionMs, timeline)
                }
            }
            is PlaybackPosition.MainContentRelativePlaybackPosition -> {
                // The sum is not clamped before conversion; a sum of 0 or less maps straight to
                // the start, so the converter never sees it.
                val positionInContentTime = ContentTime(
                    streamInfo.getPreMainContentDurationMs() + position.positionMs.timeMs
                )
                if (positionInContentTime.timeMs <= 0L) {
                    StreamTime(START_OVER_POSITION)
                } else {
                    getPositionInStreamTime(positionInContentTime, timeline)
                }
            }
            is PlaybackPosition.StreamPlaybackPosition -> {
                // The position is already in stream time, so it is only clamped: 0 gives 1 and
                // 4000 stays 4000.
                StreamTime(position.positionMs.timeMs.takeIf { it > START_OVER_POSITION }
                    ?: START_OVER_POSITION)
            }
            is PlaybackPosition.ContentStartPosition -> {
                // The fixed content start, ContentTime(1), is converted, so the stream offset of
                // the content start depends on the converter and the timeline.
                StreamTime(
                    getPositionInStreamTime(ContentTime(START_OVER_POSITION), timeline).timeMs
                )
            }
            is PlaybackPosition.StreamStartPosition -> {
                StreamTime(START_OVER_POSITION)
            }
            is PlaybackPosition.LiveStreamPositionUtc -> {
                // The UTC millisecond value is used directly as the stream time and only clamped;
                // unlike the content-time branch, no window-relative conversion is done.
                StreamTime(position.positionInUtcMs.takeIf { it > START_OVER_POSITION }
                    ?: START_OVER_POSITION)
            }
            is PlaybackPosition.LiveEdgePosition -> {
                throw IllegalArgumentException(
                    "getPositionInStreamTime() is not expected to return live edge position."
                )
            }
        }
    }

    companion object {
        /**
         * One millisecond is used as the earliest position instead of zero or a negative value.
         */
        const val START_OVER_POSITION = 1L
    }
}
