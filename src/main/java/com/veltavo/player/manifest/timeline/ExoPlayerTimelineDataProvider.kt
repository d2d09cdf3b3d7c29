package com.veltavo.player.manifest.timeline

import androidx.media3.common.Timeline
import androidx.media3.common.util.Util

/**
 * Provides helpful Timeline utilities, in particular a simple wrapper around
 * [Timeline.getPeriodPositionUs] working with millisecond positions.
 */
internal class ExoPlayerTimelineDataProvider {

    /**
     * Period and Window instances are reused and overwritten on every call. A Window returned by
     * getWindow changes when this provider is used again.
     */
    private val period = Timeline.Period()
    private val window = Timeline.Window()

    /**
     * Simplified wrapper of [Timeline.getPeriodPositionUs] which returns [PeriodPosition] data object
     * containing the unique identifier of the period of given timeline and the position in that period
     * for given [pos], both positions in milliseconds.
     */
    fun getPeriodPositionData(
        currentTimeline: Timeline,
        defaultPeriodIndex: Int,
        defaultWindowIndex: Int,
        pos: Long
    ): PeriodPosition {
        // getPeriod fills and returns the shared Period object, not an index.
        val periodIndex = currentTimeline.getPeriod(defaultPeriodIndex, period, false)
        val currentWindow = currentTimeline.getWindow(defaultWindowIndex, window, 0L)
        // The position is converted from ms to us and back, so 1500 ms goes in as 1_500_000 us.
        val periodPosition = currentTimeline.getPeriodPositionUs(
            currentWindow,
            periodIndex,
            defaultWindowIndex,
            Util.msToUs(pos)
        )

        // The pair holds the period uid first and the position second. The conversion back
        // truncates sub-millisecond precision.
        return PeriodPosition(Util.usToMs(periodPosition.second), periodPosition.first)
    }

    fun getWindow(currentTimeline: Timeline, defaultWindowIndex: Int): Timeline.Window {
        return currentTimeline.getWindow(defaultWindowIndex, window, 0L)
    }
}
