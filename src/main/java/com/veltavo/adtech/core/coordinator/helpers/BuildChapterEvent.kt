/*
 * Builds a chapter start or end event from a chapter entry. It copies the chapter, its position
 * and its duration, plus the full-screen, caption, audio-language and resolution settings read
 * from the stream state passed in.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.models.timeline.TimelineEntry.ChapterEntry.Action.COMPLETE
import com.veltavo.adtech.core.models.timeline.TimelineEntry.ChapterEntry.Action.START
import com.veltavo.adtech.core.modules.events.ChapterEvent
import com.veltavo.adtech.core.modules.events.ChapterEvent.ChapterEnded
import com.veltavo.adtech.core.modules.events.ChapterEvent.ChapterStarted
import com.veltavo.adtech.core.modules.events.ChapterEventData
import com.veltavo.adtech.core.modules.events.CoordinatorEventData
import com.veltavo.adtech.core.modules.events.StreamEventData

internal fun buildChapterEvent(
    coordinatorEventData: CoordinatorEventData,
    chapterEntry: TimelineEntry.ChapterEntry,
    streamState: StreamState
): ChapterEvent {
    // The viewer settings come from the stream state given to this call, so they reflect the state
    // when the event is built, while the stream payload below also carries the entry's trigger
    // time.
    val chapterData = ChapterEventData(
        coordinatorEventData,
        chapterEntry.chapter.duration,
        chapterEntry.position,
        chapterEntry.chapter,
        streamState.isFullScreen,
        streamState.closedCaptions,
        streamState.audioLanguage,
        streamState.videoResolution
    )

    val streamData = StreamEventData(
        streamState,
        chapterEntry.triggerTime
    )

    return when (chapterEntry.action) {
        START -> ChapterStarted(chapterData, streamData)
        COMPLETE -> ChapterEnded(chapterData, streamData)
    }
}
