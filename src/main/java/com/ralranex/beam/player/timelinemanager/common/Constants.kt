/*
 * Holds shared timeline constants: stream metadata keys, a provider name, a one-week duration and
 * an invalid timeline value.
 */
package com.ralranex.beam.player.timelinemanager.common

import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.vastdata.TimelineData

internal object Constants {
    /**
     * This evaluates to 604,800,000 ms, which stays below Int.MAX_VALUE, so the Int product does
     * not overflow before it becomes a Long.
     */
    private const val DANGLING_INDEFINITE_RANGE_DURATION_MS: Long = 1000 * 60 * 60 * 24 * 7 // 1 week
    internal const val STREAM_METADATA_EXTRA_SSAIINFO = "ssaiInfo"
    internal const val STREAM_METADATA_EXTRA_VIDEO_PERIODS = "videoPeriods"

    internal const val STREAM_PROVIDER_GMSS = "gmss"
    val danglingIndefiniteRangeDuration = Duration(DANGLING_INDEFINITE_RANGE_DURATION_MS)

    /**
     * Start, duration and end are all -1, with empty data and no children.
     */
    val INVALID_TIMELINE = Timeline(
        startTimeMs = StreamTime(-1L),
        durationMs = Duration(-1L),
        endTimeMs = StreamTime(-1L),
        getData = { TimelineData.empty },
        createChildren = {}
    )
}
