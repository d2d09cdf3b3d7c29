/*
 * Turns chapter-end events into seek requests. Each ChapterEnded is paired with the latest
 * WillSkipAroundStream. A request is emitted only when that event's triggerTimeCap lies within
 * Duration(1000L) of the chapter end's trigger time.
 */
package com.veltavo.adtech.adskip

import com.veltavo.adtech.adskip.AdSkipModuleOutputEvent.WillSkipAroundStream
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.modules.events.ChapterEvent.ChapterEnded
import io.reactivex.Observable

internal fun buildChapterEndEventsTriggeringSeekObservable(
    willSkipAroundStreamEvents: Observable<WillSkipAroundStream>,
    chapterEndEvents: Observable<ChapterEnded>,
): Observable<SeekOnChapterEndState> {
    return chapterEndEvents
        .withLatestFrom(willSkipAroundStreamEvents) { chapterEnd: ChapterEnded, previousBreakEvent: WillSkipAroundStream ->
            SeekOnChapterEndState(
                triggerTimeCapForSeek = previousBreakEvent.triggerTimeCapAfterSeeking,
                shouldSeek = previousBreakEvent.triggerTimeCap?.let { (it - chapterEnd.triggerTime).absoluteValue() < Playback.Duration(1000L) } ?: false,
                positionToSeekTo = previousBreakEvent.positionToSeekTo,
                seekReason = previousBreakEvent.seekReason
            )
        }
        .filter { it.shouldSeek }
}
