/*
 * Two overloads build a StreamTime holding the stream position, the content position, the
 * content-watched total and the stream-watched total. One takes both positions directly, and the
 * other reads them from a timeline entry.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.modules.events.StreamTime

internal fun createStreamTime(
    streamPosition: Playback.Position,
    contentPosition: Playback.Position,
    totalContentWatched: Playback.Duration,
    totalStreamWatched: Playback.Duration
): StreamTime =
    StreamTimeImpl(
        streamPosition,
        contentPosition,
        totalContentWatched,
        totalStreamWatched
    )

/**
 * The entry supplies only positions, so the caller still passes both watched totals.
 */
internal fun createStreamTime(
    timelineEntry: TimelineEntry,
    totalContentWatched: Playback.Duration,
    totalStreamWatched: Playback.Duration
): StreamTime =
    StreamTimeImpl(
        timelineEntry.streamPosition,
        timelineEntry.contentPosition,
        totalContentWatched,
        totalStreamWatched
    )
