package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.coordinator.events.PlayheadEvent
import com.veltavo.adtech.core.models.timeline.TimelineEntry

/**
 * The state of the brain at a given point in time.
 */
public data class BrainState(
    val playheadEvent: PlayheadEvent,
    val streamState: StreamState,
    val timelineState: TimelineState,
    val isPlaying: Boolean,
    val isSeeking: Boolean,
    val timelineHorizon: Playback.Position,
    val isValidWindow: Boolean,
    val timelineEntries: List<TimelineEntry>,
    val streamEndTimelineEntries: List<TimelineEntry>,
    val timelineSearchFromIndex: Int
) : StreamState by streamState
