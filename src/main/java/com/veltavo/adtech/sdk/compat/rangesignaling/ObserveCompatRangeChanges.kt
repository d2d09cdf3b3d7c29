/*
 * Turns the module input stream into signals that a chapter, ad or promo range is current. Events
 * are ignored until one shows a real playhead. After that, each event is mapped to an optional
 * range change, and only successes are kept. A change is then dropped if equalsByIndex matches it
 * to the previous change. Started events always mark a range start, while timeline context events
 * work out the range again from the stream position.
 */
package com.veltavo.adtech.sdk.compat.rangesignaling

import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.core.models.ads.Chapter
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.ChapterEvent
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.TimelineContext
import com.veltavo.adtech.core.modules.events.TimelineContextStreamEvent
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType

/**
 * A position at most this far past a range's offset still counts as its start: with offset 10000
 * ms, position 10030 gives isRangeStart true and 10031 gives false.
 */
private const val DETECT_RANGE_START_EPSILON_MS = 30L
/**
 * This much is cut from each range's end: an ad at 10000 ms lasting 5000 ms covers positions 10000
 * up to, but not including, 14750.
 */
private const val SUPPRESS_RANGE_END_EPSILON_MS = 250L

private val detectRangeStartEpsilon = Playback.Duration(DETECT_RANGE_START_EPSILON_MS)
private val suppressRangeEndEpsilon = Playback.Duration(SUPPRESS_RANGE_END_EPSILON_MS)

/**
 * skipWhile drops only the leading events, so once a real playhead shows, every later event is
 * mapped, including Buffering at position zero.
 */
internal fun Observable<ModuleInputEvent>.observeCompatRangeChanges(): Observable<CompatRangeChanged> {
    return skipWhile { !it.indicatesRealPlayhead }
        .map { event -> event.toRangeChange() }
        .ofType<OptionalResult.Success<CompatRangeChanged>>()
        .map { it.value }
        .distinctUntilChanged { lastState, newState -> lastState.equalsByIndex(newState) }
}

/**
 * Cases that yield null go through toOptionalResult, and only Success values get past the ofType
 * filter in observeCompatRangeChanges.
 */
private fun ModuleInputEvent.toRangeChange(): OptionalResult<CompatRangeChanged> = when (this) {
    is AdEvent.AdStarted -> when (ad.type) {
        // Promo ads become TargetedPromo and every other ad type becomes Ad.
        LinearAd.Type.PROMO -> CompatRangeChanged.TargetedPromo(
            promoIndexInBreak = adIndexInBreak,
            promoBreakIndex = adBreakIndex,
            timeOffset = ad.timeOffset,
            isRangeStart = true
        )
        else -> CompatRangeChanged.Ad(
            adIndexInBreak = adIndexInBreak,
            adBreakIndex = adBreakIndex,
            timeOffset = ad.timeOffset,
            isRangeStart = true
        )
    }
    is ChapterEvent.ChapterStarted -> CompatRangeChanged.Chapter(
        chapterIndex = chapterIndex,
        timeOffset = chapter.timeOffset,
        isRangeStart = true
    )
    is PlaybackEvent.Seeking -> null
    is TimelineContextStreamEvent -> when (val context = timelineContext) {
        is TimelineContext.InAd -> if (context.ad.contains(time.streamPosition)) {
            // isRangeStart is true only near the ad's offset, within detectRangeStartEpsilon.
            when (context.ad.type) {
                LinearAd.Type.PROMO -> CompatRangeChanged.TargetedPromo(
                    promoIndexInBreak = context.adIndexInBreak,
                    promoBreakIndex = context.adBreakIndex,
                    timeOffset = context.ad.timeOffset,
                    isRangeStart = time.streamPosition <= context.ad.timeOffset + detectRangeStartEpsilon
                )
                else -> CompatRangeChanged.Ad(
                    adIndexInBreak = context.adIndexInBreak,
                    adBreakIndex = context.adBreakIndex,
                    timeOffset = context.ad.timeOffset,
                    isRangeStart = time.streamPosition <= context.ad.timeOffset + detectRangeStartEpsilon
                )
            }
        } else {
            // The position is before the ad or in its trimmed final 250 ms, so nothing is
            // reported.
            null
        }
        is TimelineContext.InChapter -> if (context.chapter.contains(time.streamPosition)) {
            CompatRangeChanged.Chapter(
                chapterIndex = context.chapterIndex,
                timeOffset = context.chapter.timeOffset,
                isRangeStart = time.streamPosition <= context.chapter.timeOffset + detectRangeStartEpsilon
            )
        } else {
            null
        }
        else -> null
    }
    else -> null
}.toOptionalResult()

// A range ends slightly before its nominal end
private operator fun Pair<Playback.Position, Playback.Duration>.contains(position: Playback.Position): Boolean =
    position >= first && position < (first + second - suppressRangeEndEpsilon)

private fun Chapter.contains(position: Playback.Position): Boolean = when {
    // A non-positive duration leaves the chapter open-ended, so any position strictly after its
    // offset counts but the offset itself does not.
    duration <= Playback.Duration(0) -> position > timeOffset
    else -> position in (timeOffset to duration)
}

private fun LinearAd.contains(position: Playback.Position): Boolean = position in (timeOffset to duration)

/**
 * Buffering counts only past position zero, so an initial buffer at 0 starts nothing.
 */
private val ModuleInputEvent.indicatesRealPlayhead: Boolean
    get() = this is PlaybackEvent.Buffered || this is PlaybackEvent.Seeked || this is PlaybackEvent.Play || (this is PlaybackEvent.Buffering && time.streamPosition > Playback.Position(0L))
