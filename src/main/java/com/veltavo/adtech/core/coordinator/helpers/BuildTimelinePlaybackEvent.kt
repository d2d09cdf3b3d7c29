/*
 * Converts a playback entry from the timeline into a playback event, or into null when its action
 * has no event. The stream state and the entry's trigger time form the stream payload. The
 * coordinator data and the viewer settings form the playback payload, which every returned event
 * shares.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.models.timeline.TimelineEntry.PlaybackEntry.Action.COMPLETE
import com.veltavo.adtech.core.models.timeline.TimelineEntry.PlaybackEntry.Action.START
import com.veltavo.adtech.core.models.timeline.TimelineEntry.PlaybackEntry.Action.STREAM_COMPLETE
import com.veltavo.adtech.core.models.timeline.TimelineEntry.PlaybackEntry.Action.STREAM_INITIATE
import com.veltavo.adtech.core.modules.events.CoordinatorEventData
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent.ContentEnded
import com.veltavo.adtech.core.modules.events.PlaybackEvent.ContentStarted
import com.veltavo.adtech.core.modules.events.PlaybackEvent.Started
import com.veltavo.adtech.core.modules.events.PlaybackEventData
import com.veltavo.adtech.core.modules.events.StreamEventData

internal fun buildTimelinePlaybackEvent(
    coordinatorEventData: CoordinatorEventData,
    playbackEntry: TimelineEntry.PlaybackEntry,
    streamState: StreamState
): PlaybackEvent? {

    val streamData = StreamEventData(
        streamState,
        playbackEntry.triggerTime
    )

    val playbackData = PlaybackEventData(
        coordinatorEventData,
        streamState.isFullScreen,
        streamState.closedCaptions,
        streamState.audioLanguage,
        streamState.videoResolution
    )

    // Stream initiation maps to Started, and content start and completion map to ContentStarted
    // and ContentEnded. STREAM_COMPLETE yields null, so the nullable result must be checked and
    // nothing is emitted for it.
    return when (playbackEntry.action) {
        STREAM_INITIATE -> Started(playbackData, streamData)
        START -> ContentStarted(playbackData, streamData)
        COMPLETE -> ContentEnded(playbackData, streamData)
        // Ignored events
        STREAM_COMPLETE -> null
    }
}
