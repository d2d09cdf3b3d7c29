package com.veltavo.adtech.core.models.timeline

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.toContentPosition
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.Chapter
import java.util.concurrent.TimeUnit

private val tick = Playback.Duration(1L, TimeUnit.MILLISECONDS)

/**
 * Return the set of TimelineEntry instances representing a live timeline, based
 * on given input breaks.
 * The input ad breaks MUST be in offset order and must not overlap. Behaviour is undefined
 * if supplied with invalid input.
 *
 * @param breaks A list of ad breaks, in offset order and not overlapping.
 * @param abuttingLeeway Optional. ChapterEntry timeline entries are generated between a break and
 * the immediately preceding break only if the time between them is at least the leeway window.
 */
fun generateLiveTimelineEntries(
    breaks: List<AdBreak>,
    abuttingLeeway: Playback.Duration = Playback.Duration(0L)
): List<TimelineEntry> {
    val entries = mutableListOf<TimelineEntry>()

    // The first gap is measured from position 0.
    var previousBreakEndPosition = Playback.Position(0L)
    var chapterIndex = 0
    breaks.forEachIndexed { i, adBreak ->
        // Maybe insert chapter
        if (adBreak.timeOffset - previousBreakEndPosition >= abuttingLeeway) {
            val chapter = Chapter(
                timeOffset = previousBreakEndPosition,
                duration = adBreak.timeOffset - previousBreakEndPosition
            )

            val entryEndPosition = previousBreakEndPosition + chapter.duration
            entries.add(
                TimelineEntry.ChapterEntry(
                    TimelineEntry.ChapterEntry.Action.START,
                    chapterIndex,
                    chapter,
                    previousBreakEndPosition,
                    previousBreakEndPosition.toContentPosition(breaks),
                    previousBreakEndPosition,
                )
            )
            // The chapter COMPLETE fires 1ms before the following break START at the same
            // position.
            entries.add(
                TimelineEntry.ChapterEntry(
                    TimelineEntry.ChapterEntry.Action.COMPLETE,
                    chapterIndex,
                    chapter,
                    entryEndPosition,
                    entryEndPosition.toContentPosition(breaks),
                    entryEndPosition - tick,
                )
            )

            // Counts only chapters actually emitted, so indexes stay contiguous when gaps are
            // skipped.
            chapterIndex++
        }

        // Add ad break entries
        entries.addAll(generateLiveTimelineEntriesForAdBreak(breaks, i))

        // The next gap is measured from the end of this break.
        previousBreakEndPosition = adBreak.timeOffset + adBreak.duration
    }

    //Add final (virtual) chapter entry
    entries.add(
        TimelineEntry.ChapterEntry(
            TimelineEntry.ChapterEntry.Action.START,
            chapterIndex,
            Chapter(
                timeOffset = previousBreakEndPosition,
                duration = Playback.Duration(0L)
            ),
            previousBreakEndPosition,
            previousBreakEndPosition.toContentPosition(breaks),
            previousBreakEndPosition,
        )
    )

    // Returns a read-only copy so later changes to entries do not show through.
    return entries.toList()
}
