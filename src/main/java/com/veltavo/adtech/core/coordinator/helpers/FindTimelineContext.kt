/*
 * Classifies a stream position as in an ad, in a chapter or unknown. An ad found by findAdStateAt
 * takes priority. Otherwise the last chapter start at or before the position in the forecast
 * timeline is used, and its end is checked.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.models.timeline.TimelineEntry.ChapterEntry.Action.START
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.modules.events.TimelineContext

internal fun findTimelineContext(streamPosition: Playback.Position, timelineInfo: TimelineInfo): TimelineContext {
    return findAdStateAt(streamPosition, timelineInfo.adBreaks)?.let {
        // We're in an ad
        TimelineContext.InAd(
            it.adIndexInBreak,
            it.adBreakIndex,
            it.ad,
            it.adBreak
        )
    } ?: timelineInfo
        .forecastTimeline
        .findLast { it is TimelineEntry.ChapterEntry && it.action == START && it.streamPosition <= streamPosition }
        ?.let {
            it as TimelineEntry.ChapterEntry

            // Latest chapter started at or before the position; past its end (with a known
            // duration) the position lies between chapters
            if (streamPosition >= it.streamPosition + it.chapter.duration && it.chapter.duration != Playback.Duration(0)) {
                TimelineContext.Unknown
            } else {
                TimelineContext.InChapter(
                    it.position,
                    it.chapter
                )
            }
        }
        ?: TimelineContext.Unknown
}
