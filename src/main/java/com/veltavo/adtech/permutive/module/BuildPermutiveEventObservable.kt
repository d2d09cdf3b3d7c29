/*
 * Turns the module's input event stream into analytics output events through three separate
 * builders: one for playback, ad-break and ad events, one for chapter and seek events, and one for
 * periodic progress events. Each builder takes the same ModuleInputEvent Observable and keeps
 * mutable local state that its operator lambdas capture. The first maps each input to an optional
 * event and drops the empty ones. The chapter builder emits zero, one or two events per input. The
 * progress builder opens windows between section-start and section-end events and thins stream
 * positions by the heartbeat step.
 */
package com.veltavo.adtech.permutive.module

import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.extensions.pairWithLatestFrom
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.AdState
import com.veltavo.adtech.core.modules.events.ChapterEvent
import com.veltavo.adtech.core.modules.events.ChapterState
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.StreamEvent
import com.veltavo.adtech.core.modules.events.TimelineContext
import com.veltavo.adtech.permutive.mapper.makeAdBreakEvent
import com.veltavo.adtech.permutive.mapper.makeAdEvent
import com.veltavo.adtech.permutive.mapper.makeAdEventFromPlayback
import com.veltavo.adtech.permutive.mapper.makeChapterEvent
import com.veltavo.adtech.permutive.mapper.makeChapterEventFromPlayback
import com.veltavo.adtech.permutive.mapper.makePlaybackEvent
import com.veltavo.adtech.permutive.models.PermutiveEvent
import io.reactivex.Observable
import io.reactivex.functions.Predicate

/**
 * Builds Observable that emits Permutive analytics events (represented as {@link PermutiveModuleOutputEvent}).
 */
internal fun buildPermutiveEventObservable(
        inputEvents: Observable<ModuleInputEvent>): Observable<out PermutiveModuleOutputEvent> {
    // Set while an ad is paused, so that the next play inside the ad is reported as a resume.
    var pauseTimelineContext = false
    // The pause flag is a local of the enclosing call, so every subscription to the returned
    // Observable shares it rather than getting a fresh one.
    return inputEvents
            .map { event ->
                var event1: PermutiveModuleOutputEvent.Event? = null
                if (event is PlaybackEvent.Play) {
                    if (event.timelineContext is TimelineContext.InAd) {
                        // A Play inside an ad with no earlier in-ad Pause yields nothing here.
                        if (pauseTimelineContext) {
                            event1 = makeAdEventFromPlayback(
                                    PermutiveEvent.AD_RESUME, event, event.timelineContext as AdState)
                            // Clearing the flag means only the first Play after an in-ad pause
                            // becomes AD_RESUME.
                            pauseTimelineContext = false
                        }
                    } else {
                        event1 = makePlaybackEvent(PermutiveEvent.PLAYING, event)
                    }
                } else if (event is PlaybackEvent.Pause) {
                    if (event.timelineContext is TimelineContext.InAd) {
                        event1 = makeAdEventFromPlayback(
                                PermutiveEvent.AD_PAUSE, event, event.timelineContext as AdState)
                        // Only an in-ad Play clears this flag. For example, an ad is paused, the
                        // user seeks into content and plays there: the flag stays set, and the
                        // next Play in any ad is reported as a resume.
                        pauseTimelineContext = true
                    } else {
                        event1 = makePlaybackEvent(PermutiveEvent.PAUSE, event)
                    }
                } else if (event is PlaybackEvent.ContentStarted) {
                    event1 = makePlaybackEvent(PermutiveEvent.CONTENT_START, event)
                } else if (event is PlaybackEvent.ContentEnded) {
                    event1 = makePlaybackEvent(PermutiveEvent.CONTENT_END, event)
                } else if (event is PlaybackEvent.Exit) {
                    event1 = makePlaybackEvent(PermutiveEvent.STOP, event)
                } else if (event is PlaybackEvent.Started) {
                    event1 = makePlaybackEvent(PermutiveEvent.STREAM_START, event)
                } else if (event is PlaybackEvent.Ended) {
                    event1 = makePlaybackEvent(PermutiveEvent.STREAM_COMPLETE, event)
                } else if (event is AdBreakEvent.PodStarted) {
                    event1 = makeAdBreakEvent(PermutiveEvent.AD_BREAK_START, event)
                } else if (event is AdBreakEvent.PodEnded) {
                    event1 = makeAdBreakEvent(PermutiveEvent.AD_BREAK_END, event)
                } else if (event is AdEvent.AdStarted) {
                    event1 = makeAdEvent(PermutiveEvent.AD_START, event)
                } else if (event is AdEvent.AdFirstQuartile) {
                    event1 = makeAdEvent(PermutiveEvent.AD_FIRST_QUARTILE, event)
                } else if (event is AdEvent.AdMidPoint) {
                    event1 = makeAdEvent(PermutiveEvent.AD_MIDPOINT, event)
                } else if (event is AdEvent.AdThirdQuartile) {
                    event1 = makeAdEvent(PermutiveEvent.AD_THIRD_QUARTILE, event)
                } else if (event is AdEvent.AdEnded) {
                    event1 = makeAdEvent(PermutiveEvent.AD_END, event)
                } else if (event is AdEvent.AdClick) {
                    event1 = makeAdEvent(PermutiveEvent.AD_CLICK, event)
                }
                event1.toOptionalResult()
            }
            .ofType(OptionalResult.Success::class.java)
            .map { it.value as PermutiveModuleOutputEvent }
}

/**
 * Emits chapter start/end and seek events; a seek that leaves the current chapter also emits a chapter skip.
 */
internal fun buildPermutiveChapterEventObservable(inputEvents: Observable<ModuleInputEvent>): Observable<PermutiveModuleOutputEvent> {
    // Holds the last started chapter, or the chapter a seek landed in; ChapterEnded leaves it
    // unchanged.
    var chapterState: ChapterState? = null
    // concatMap keeps output in input order, even when one seek produces two events.
    return inputEvents.concatMap { event ->
        when {
            event is ChapterEvent.ChapterStarted -> {
                chapterState = event
                Observable.just(makeChapterEvent(PermutiveEvent.CHAPTER_START, event))
            }
            event is ChapterEvent.ChapterEnded ->
                Observable.just(makeChapterEvent(PermutiveEvent.CHAPTER_END, event))
            event is PlaybackEvent.Seeking -> Observable.just(makePlaybackEvent(PermutiveEvent.SEEK_START, event))
            event is PlaybackEvent.Seeked -> {
                val seekStop = makePlaybackEvent(PermutiveEvent.SEEK_STOP, event)
                val oldState = chapterState
                // With no known chapter, a seek emits only SEEK_STOP and does not record where it
                // landed.
                if (oldState != null) {
                    val skippedTimelineContext = event.timelineContext
                    val currentTimelineContext = chapterState
                    // Example: the current chapter has index 2. A seek landing InChapter with
                    // index 2 emits only SEEK_STOP. A seek landing in index 3, or outside any
                    // chapter, emits SEEK_STOP then CHAPTER_SKIP built from the old chapter state.
                    if (skippedTimelineContext is TimelineContext.InChapter && currentTimelineContext != null
                            && skippedTimelineContext.chapterIndex == currentTimelineContext.chapterIndex) {
                        Observable.just(seekStop)
                    } else {
                        val state = chapterState
                        val chapterEvents = if (state != null) {
                            Observable.just(seekStop,
                                    makeChapterEventFromPlayback(PermutiveEvent.CHAPTER_SKIP, event, state))
                        } else {
                            null
                        }
                        val timelineContext = event.timelineContext
                        val nextState = if (timelineContext is TimelineContext.InChapter) timelineContext else null
                        // The landing chapter becomes current, or null if the seek landed outside
                        // a chapter; in that case later seeks emit only SEEK_STOP until a chapter
                        // starts.
                        chapterState = nextState
                        chapterEvents
                    }
                } else {
                    Observable.just(seekStop)
                }
            }
            else -> Observable.empty()
        }
    }
}

/**
 * Emits progress events, at most one per heartbeat step of stream position, for sections that open
 * on a section start and close on a section end.
 */
internal fun buildPermutiveProgressEventObservable(
        inputEvents: Observable<ModuleInputEvent>,
        progressHeartbeatStep: Playback.Duration): Observable<out PermutiveModuleOutputEvent> {
    // These section starts are the opening boundaries for the progress windows below.
    val progressWindowStarts = inputEvents
            .filter { detectSectionStarted(it) }.share()
    // takeUntil with a predicate emits the Exit and then completes, which ends the windowed source
    // and so the whole Observable.
    val progressWindowEnds = inputEvents.takeUntil(Predicate { it is PlaybackEvent.Exit }).share()
    val progressEvents = inputEvents.filter { it is PlaybackEvent.Progress }
    // Each section start opens a window that closes at the next section end. Two starts before an
    // end (e.g. ChapterStarted then Play) give overlapping windows that both see the same events.
    return progressWindowEnds
            .window(progressWindowStarts) { progressWindowEnds.filter { detectSectionEnded(it) } }
            .map {
                // The window's own items drive the positions, so each window completes when its
                // section ends.
                it
                        .ofType(StreamEvent::class.java)
                        .map { it.time.streamPosition.toMilliseconds() }
                        .share()
                        .scan(0L) { last, next ->
                            if (next - last >= progressHeartbeatStep.time.toMilliseconds()) {
                                // Example with a 10000 ms step: positions 3000, 9000, 12000,
                                // 15000, 22000 scan to 0, 0, 0, 12000, 12000, 22000, counting the
                                // seed. distinctUntilChanged on the position then leaves at most
                                // one item each for 0, 12000 and 22000.
                                next
                            } else {
                                last
                            }
                        }
                        .pairWithLatestFrom(progressEvents)
                        .distinctUntilChanged { it.first }
                        .map { value ->
                            var event: PermutiveModuleOutputEvent.Event? = null
                            // The paired value is the latest Progress input taken from
                            // progressEvents.
                            val progressEvent: ModuleInputEvent = value.second as ModuleInputEvent
                            if (progressEvent is PlaybackEvent.Progress) {
                                val player =
                                        progressEvent.timelineContext is TimelineContext.InAd
                                // Progress inside an ad is reported as AD_PROGRESS with the ad
                                // state; any other progress is reported as PROGRESS.
                                if (player) {
                                    val state = progressEvent.timelineContext as AdState
                                    event = makeAdEventFromPlayback(PermutiveEvent.AD_PROGRESS, progressEvent, state)
                                } else {
                                    event = makePlaybackEvent(PermutiveEvent.PROGRESS, progressEvent)
                                }
                            }
                            // The event stays null only if the paired item is not a Progress, and
                            // the ofType filter below drops it.
                            event.toOptionalResult()
                        }
                        .ofType(OptionalResult.Success::class.java)
                        .map { it.value as PermutiveModuleOutputEvent }
            }
            .concatMap { it }
}

/**
 * Any of these closes every open progress window, so progress stops at a pause or seek until a
 * section start opens a new window.
 */
private fun detectSectionEnded(event: ModuleInputEvent): Boolean = when {
    event is PlaybackEvent.Pause -> true
    event is PlaybackEvent.Seeking -> true
    event is PlaybackEvent.Exit -> true
    event is AdEvent.AdEnded -> true
    event is ChapterEvent.ChapterEnded -> true
    event is PlaybackEvent.Ended -> true
    else -> false
}

/**
 * Seeked is not a start, so after a seek, progress resumes only at the next Play, chapter start or
 * ad start.
 */
private fun detectSectionStarted(event: ModuleInputEvent): Boolean = when {
    event is PlaybackEvent.Play -> true
    event is ChapterEvent.ChapterStarted -> true
    event is AdEvent.AdStarted -> true
    else -> false
}
