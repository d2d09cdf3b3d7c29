/*
 * Builds chapter timeline entries in one of two ways. One finds the chapter for a raw GPS chapter
 * event by its position in the chapter list. The other makes a synthetic start entry from a given
 * chapter and trigger time.
 */
package com.veltavo.adtech.sdk.gps.services

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.Chapter
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.ralranex.gmss.models.GpsTimelineEntry

internal fun buildChapterTimelineEntry(
    raw: GpsTimelineEntry,
    chapters: List<Chapter>
): TimelineEntry.ChapterEntry {
    // Position must be present and within chapters, or this throws, as does an action that no enum
    // value matches.
    val indexOfChapter = raw.event.position!!
    val chapter = chapters[indexOfChapter]
    val eventActions = TimelineEntry.ChapterEntry.Action.values()
    val action = eventActions.firstOrNull { it.action == raw.event.action }!!
    val streamPosition = Playback.Position(raw.time.streamPosition)
    val contentPosition = Playback.Position(raw.time.contentPosition)
    val timestampTrigger = Playback.Position(raw.triggerTime)
    return TimelineEntry.ChapterEntry(
        action = action,
        position = indexOfChapter,
        chapter = chapter,
        streamPosition = streamPosition,
        contentPosition = contentPosition,
        triggerTime = timestampTrigger
    )
}

/**
 * Builds a dummy chapter start timeline entry from a chapter object.
 */
internal fun buildDummyChapterStartTimelineEntry(
    dummyChapter: Chapter,
    dummyTriggerTime: Playback.Position
): TimelineEntry.ChapterEntry {
    // Stream position comes from the chapter's time offset, while content position is fixed at
    // zero and list position at 0.
    return TimelineEntry.ChapterEntry(
        action = TimelineEntry.ChapterEntry.Action.START,
        position = 0,
        chapter = dummyChapter,
        streamPosition = dummyChapter.timeOffset,
        contentPosition = Playback.Position(0L),
        triggerTime = dummyTriggerTime
    )
}
