/*
 * Turns timeline entries into stream events by dispatching on the kind of entry to a builder for
 * that kind. Regular entries are first rebased onto the playhead's watched totals, while stream
 * end entries get the unchanged stream state.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.modules.events.CoordinatorEventData
import com.veltavo.adtech.core.modules.events.StreamEvent

internal fun mapTimelineEntryToEvent(
    entry: TimelineEntry,
    streamState: StreamState,
    coordinatorEventData: CoordinatorEventData
): StreamEvent? {
    // For example, an entry at stream position 120 with the playhead at 100 and 50 already watched
    // gives 120 - 100 + 50 = 70. The content value is derived the same way, and entries behind the
    // playhead fall below the totals.
    val time =
        createStreamTime(
            entry,
            entry.contentPosition - streamState.contentPosition + streamState.totalContentWatched,
            entry.streamPosition - streamState.streamPosition + streamState.totalStreamWatched
        )

    val timelineRelativeState = RelativeStreamStateImpl(
        relativeStreamState = streamState,
        streamTime = time
    )

    return timelineEntryMapper(entry, timelineRelativeState, coordinatorEventData)
}

internal fun mapStreamEndTimelineEntryToEvent(
    entry: TimelineEntry,
    streamState: StreamState,
    coordinatorEventData: CoordinatorEventData
): StreamEvent? {
    // Stream end entries are not made relative to the playhead.
    return timelineEntryMapper(entry, streamState, coordinatorEventData)
}

private fun timelineEntryMapper(
    timelineEntry: TimelineEntry,
    timelineRelativeState: StreamState,
    coordinatorEventData: CoordinatorEventData
): StreamEvent? {
    // Used as an expression without an else, this when must cover every entry kind, so a new
    // TimelineEntry subtype needs a branch here.
    return when (timelineEntry) {
        is TimelineEntry.PlaybackEntry -> {
            buildTimelinePlaybackEvent(coordinatorEventData, timelineEntry, timelineRelativeState)
        }
        is TimelineEntry.AdEntry -> {
            buildAdEvent(coordinatorEventData, timelineEntry, timelineRelativeState)
        }
        is TimelineEntry.ChapterEntry -> {
            buildChapterEvent(coordinatorEventData, timelineEntry, timelineRelativeState)
        }
        is TimelineEntry.AdBreakEntry -> {
            buildAdBreakEvent(coordinatorEventData, timelineEntry, timelineRelativeState)
        }
    }
}
