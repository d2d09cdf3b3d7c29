/*
 * Turns module input events into output events by folding each input into a MetaState with scan.
 * Each step pairs the new state with an optional observable of output events, and switchMap moves
 * to each new observable, which drops the previous segment's stream. For every event,
 * determineCurrentState first updates the play, pause and seek flags. reduceState then chooses a
 * handler from the event type and the flags held before that event. A handler returns either the
 * state with no observable, or a new state and an observable. That observable usually chains
 * playback events with a chapter or ad-break observable built over the input, restarted with the
 * triggering event.
 */
package com.veltavo.adtech.eventstreams.module.observables

import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.extensions.just
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.toContentPosition
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.ChapterEvent
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.StreamTime
import com.veltavo.adtech.core.modules.events.TimelineContext
import com.veltavo.adtech.core.modules.events.TimelineContextStreamEvent
import com.veltavo.adtech.eventstreams.module.EventStreamsModule
import com.veltavo.adtech.eventstreams.module.helpers.EventStreamMapper
import com.veltavo.adtech.eventstreams.schema.AdBreakSchema
import com.veltavo.adtech.eventstreams.schema.ChapterSchema
import com.veltavo.adtech.eventstreams.schema.PlaybackSchema.Action.COMPLETE
import com.veltavo.adtech.eventstreams.schema.PlaybackSchema.Action.PAUSE_START
import com.veltavo.adtech.eventstreams.schema.PlaybackSchema.Action.PAUSE_STOP
import com.veltavo.adtech.eventstreams.schema.PlaybackSchema.Action.RESUME
import com.veltavo.adtech.eventstreams.schema.PlaybackSchema.Action.SEEK_START
import com.veltavo.adtech.eventstreams.schema.PlaybackSchema.Action.SEEK_STOP
import com.veltavo.adtech.eventstreams.schema.PlaybackSchema.Action.START
import com.veltavo.adtech.eventstreams.schema.PlaybackSchema.Action.STREAM_COMPLETE
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.toObservable

/**
 * Function combining all stream segment handling.
 *
 * @param inputEvents a stream of [ModuleInputEvent] to process.
 * @param adBreaks a list of [AdBreak]s that could happen in the stream.
 * @param mapper a mapper for events.
 * @param progressHeartbeatStep margin past a segment's start after which playback is treated as started mid-segment.
 * @param schedulerProvider scheduler provider passed on to the segment observables.
 * @return a stream of [EventStreamsModule.EventsModuleOutputEvent] to emit.
 */
internal fun buildEventStreamStreamSegmentsObservable(
    inputEvents: Observable<ModuleInputEvent>,
    adBreaks: List<AdBreak>,
    mapper: EventStreamMapper,
    progressHeartbeatStep: Playback.Duration,
    schedulerProvider: SchedulerProvider = SchedulerProvider.default
): Observable<EventStreamsModule.EventsModuleOutputEvent> {
    // The seed carries the ad breaks and a null observable, so the seed that scan emits first is
    // dropped by the filter below.
    val initialState = initialState(adBreaks)
    // Only non-null observables reach switchMap, so a step that returns null keeps the current
    // segment observable running. Each observable that switchMap takes up subscribes to the input
    // again.
    return inputEvents
        .scan(initialState) { pair, event ->
            reduceState(inputEvents, mapper, schedulerProvider, progressHeartbeatStep, pair, event)
        }
        .filter { (_, observable) -> observable != null }
        .switchMap { (_, observable) -> observable!! }
}

private fun initialState(ads: List<AdBreak>): Pair<MetaState, Observable<out EventStreamsModule.EventsModuleOutputEvent>?> =
    Pair(MetaState(ads), null)

/**
 * Reduce the state. The pair returned here is made of the new state and an optional
 * observable of produced output events. Null observable is produced when we don't
 * want to switch events.
 */
@SuppressWarnings("ComplexMethod")
internal fun reduceState(
    input: Observable<ModuleInputEvent>,
    makers: EventStreamMapper,
    scheduler: SchedulerProvider,
    progressHeartbeatInterval: Playback.Duration,
    pair: Pair<MetaState, Observable<out EventStreamsModule.EventsModuleOutputEvent>?>,
    event: ModuleInputEvent
): Pair<MetaState, Observable<out EventStreamsModule.EventsModuleOutputEvent>?> {
    // Transition checks such as "was seeking" or "was completed" read previousState. The returned
    // pair carries currentState, which already reflects this event.
    val previousState = pair.first
    val currentState: MetaState = determineCurrentState(previousState, event)

    // The first matching branch wins. ChapterStarted and PodStarted are therefore handled before
    // any playback-based condition is looked at.
    return when {
        event is ChapterEvent.ChapterStarted -> {
            processChapterStarted(currentState, event, input, makers, scheduler)
        }
        event is AdBreakEvent.PodStarted -> {
            processAdBreakStarted(currentState, event, input, makers, scheduler)
        }
        // ContentEnded emits COMPLETE but leaves isStreamCompleted unchanged. Only Ended sets that
        // flag.
        event is PlaybackEvent.ContentEnded -> Pair(
            currentState,
            makers.makePlaybackEvent(COMPLETE, event, event.time, isPaused = false).just()
        )
        // Setting isStreamCompleted changes what later events do. A following Seeking emits
        // SEEK_START and PAUSE_START, and a Seeked emits SEEK_STOP.
        event is PlaybackEvent.Ended -> Pair(
            currentState.copy(isStreamCompleted = true),
            makers.makePlaybackEvent(STREAM_COMPLETE, event, event.time, isPaused = false).just()
        )
        // Only a Seeking that arrives while not already seeking reaches this branch. A repeated
        // Seeking matches no earlier branch and ends in the else branch with no output.
        !previousState.isSeeking && event is PlaybackEvent.Seeking -> {
            processSeeking(currentState, event, makers)
        }
        // A Play that arrives while seeking ends the seek. processPlayAfterSeek clears isSeeking
        // and seekDestination.
        previousState.isSeeking && event is PlaybackEvent.Play -> {
            processPlayAfterSeek(previousState, currentState, event, input, makers, scheduler)
        }
        // isSeeking is not cleared here. The seek only ends with the next Play.
        previousState.isStreamCompleted && event is PlaybackEvent.Seeked -> Pair(
            currentState,
            makers.makePlaybackEvent(SEEK_STOP, event, event.time, isPaused = true).just()
        )
        // Applies only to the first Play, and only while streamStarted was still false and the
        // position is past zero. A first Play at exactly zero falls through to the later branches.
        !previousState.streamStarted && event is PlaybackEvent.Play && event.time.streamPosition > Playback.Position(0L) -> {
            processFirstPlayNotAtZero(currentState, event, input, makers, scheduler)
        }
        // When no segment has started yet, the elvis gives false and the branch is skipped. The
        // event must be both a PlaybackEvent and a TimelineContextStreamEvent.
        !previousState.isSeeking && event is PlaybackEvent && event is TimelineContextStreamEvent && previousState.lastSegmentStarted?.let { event.time.streamPosition > it.timeOffset } ?: false -> {
            val segment = (event as TimelineContextStreamEvent).timelineContext.toStreamSegment()

            // A switch happens only for a different segment (compared with equals) that is entered
            // well past its start. For example, with an offset of 60000 and a step of 10000, the
            // position must exceed 70000.
            if (segment != null && segment != previousState.lastSegmentStarted && event.time.streamPosition > (segment.timeOffset + progressHeartbeatInterval)) {
                processStartedInMiddleOfNewSegment(currentState, event, input, makers, scheduler)
            } else {
                Pair(currentState, null)
            }
        }
        else -> Pair(currentState, null)
    }
}

/**
 * Chooses a start for a first Play that lands past a segment's start. Without a chapter or ad
 * context, or when the position is not past the offset, it returns no observable.
 */
private fun processFirstPlayNotAtZero(
    currentState: MetaState,
    event: PlaybackEvent.Play,
    input: Observable<ModuleInputEvent>,
    makers: EventStreamMapper,
    scheduler: SchedulerProvider
) = when {
    // In a chapter, START is emitted before the chapter observable, and contentStarted becomes
    // true, so later chapter entries emit RESUME.
    event.timelineContext is TimelineContext.InChapter && (event.timelineContext as TimelineContext.InChapter).chapter.timeOffset < event.time.streamPosition -> {
        Pair(
            currentState.copy(contentStarted = true, lastSegmentStarted = event.timelineContext.toStreamSegment()),
            makers.makePlaybackEvent(START, event, event.time, isPaused = false).just()
                .concatWith(
                    input
                        .startWith(event)
                        .buildChapterEventStreamObservable(Playback.Duration(10000L), makers, scheduler)
                )
        )
    }
    // In an ad break, no START is emitted and contentStarted stays as it was. Only the ad-break
    // observable runs.
    event.timelineContext is TimelineContext.InAd && (event.timelineContext as TimelineContext.InAd).adBreak.timeOffset < event.time.streamPosition -> {
        Pair(
            currentState.copy(lastSegmentStarted = event.timelineContext.toStreamSegment()),
            input
                .startWith(event)
                .buildAdBreakEventStreamObservable(Playback.Duration(10000L), makers, scheduler)
        )
    }
    else -> {
        Pair(currentState, null)
    }
}

/**
 * Dispatches on the event's timeline context. Contexts that are neither an ad nor a chapter
 * produce no observable.
 */
private fun processStartedInMiddleOfNewSegment(
    currentState: MetaState,
    event: PlaybackEvent,
    input: Observable<ModuleInputEvent>,
    makers: EventStreamMapper,
    scheduler: SchedulerProvider
) = when ((event as TimelineContextStreamEvent).timelineContext) {
    is TimelineContext.InAd -> processStartedMidAd(currentState, event, input, makers, scheduler)
    is TimelineContext.InChapter -> processStartedMidChapter(currentState, event, input, makers, scheduler)
    else -> {
        Pair(currentState, null)
    }
}

/**
 * Playback has jumped into a different chapter. The observable emits, in order: an end event for
 * the previously started segment if there is one, then START or RESUME, then the chapter's event
 * stream.
 */
private fun processStartedMidChapter(
    currentState: MetaState,
    event: PlaybackEvent,
    input: Observable<ModuleInputEvent>,
    makers: EventStreamMapper,
    scheduler: SchedulerProvider
) = when (val timelineContext = (event as TimelineContextStreamEvent).timelineContext) {
    is TimelineContext.InChapter -> {
        val chapter = timelineContext
        // The strict check means a position exactly at the chapter offset produces nothing. The
        // same holds when the position is before the offset.
        if (chapter.chapter.timeOffset < event.time.streamPosition) {
            // Unlike processStartedMidAd, this copy does not change contentStarted. Only
            // lastSegmentStarted is updated.
            Pair(
                currentState.copy(lastSegmentStarted = chapter.toStreamSegment()),
                listOfNotNull(
                    currentState.lastSegmentStarted?.buildEndStreamSegmentEvent(event, makers),
                    makers.makePlaybackEvent(
                        if (currentState.contentStarted) RESUME else START,
                        event,
                        event.time,
                        isPaused = false
                    )
                ).toObservable()
                    .concatWith(
                        input
                            .startWith(event)
                            .buildChapterEventStreamObservable(Playback.Duration(3000L), makers, scheduler)
                    )
            )
        } else {
            Pair(currentState, null)
        }
    }
    else -> {
        Pair(currentState, null)
    }
}

/**
 * Playback has jumped into a different ad break. The previous segment's end event is emitted if
 * present, then the ad-break observable follows. No playback START or RESUME is emitted.
 */
private fun processStartedMidAd(
    currentState: MetaState,
    event: PlaybackEvent,
    input: Observable<ModuleInputEvent>,
    makers: EventStreamMapper,
    scheduler: SchedulerProvider
) = when (val timelineContext = (event as TimelineContextStreamEvent).timelineContext) {
    is TimelineContext.InAd -> {
        val adInfo = timelineContext
        // As in the chapter case, a position equal to the ad break's offset yields no observable.
        if (adInfo.adBreak.timeOffset < event.time.streamPosition) {
            // The optional end event is wrapped so that only a Success result passes ofType and is
            // then unwrapped by map. The concat then always goes on to the ad-break stream.
            Pair(
                currentState.copy(
                    contentStarted = true,
                    lastSegmentStarted = adInfo.toStreamSegment()
                ),
                (currentState.lastSegmentStarted?.buildEndStreamSegmentEvent(event, makers))
                    .toOptionalResult()
                    .just()
                    .ofType<OptionalResult.Success<EventStreamsModule.EventsModuleOutputEvent>>()
                    .map { it.value }
                    .concatWith(
                        input
                            .startWith(event)
                            .buildAdBreakEventStreamObservable(Playback.Duration(3000L), makers, scheduler)
                    )
            )
        } else {
            Pair(currentState, null)
        }
    }
    else -> {
        Pair(currentState, null)
    }
}

/**
 * Decides what to emit on the Play that ends a seek. In every branch, the returned state clears
 * isSeeking, isStreamCompleted and seekDestination.
 */
private fun processPlayAfterSeek(
    previousState: MetaState,
    currentState: MetaState,
    event: PlaybackEvent.Play,
    input: Observable<ModuleInputEvent>,
    makers: EventStreamMapper,
    scheduler: SchedulerProvider
): Pair<MetaState, Observable<out EventStreamsModule.EventsModuleOutputEvent>?> {
    // Non-null when the seek landed past the start of a different chapter, or anywhere inside a
    // chapter after the stream had completed.
    val chapterToPlay = getChapterSegmentIfNewChapter(currentState, event)

    val outputEvents = when {
        // resume + start of new chapter.
        chapterToPlay != null -> {
            // PAUSE_STOP needs content to have started and the player to have been paused before
            // this Play. currentState.isPaused is already false here, because
            // determineCurrentState clears it on Play.
            val pauseStop = if (currentState.contentStarted && previousState.isPaused) {
                makers.makePlaybackEvent(PAUSE_STOP, event, event.time, currentState.isPaused).just()
            } else {
                Observable.empty<EventStreamsModule.EventsModuleOutputEvent>()
            }
            // concat keeps the order: the optional PAUSE_STOP, then RESUME or START, then the new
            // chapter's events.
            Observable.concat(
                pauseStop,
                makers.makePlaybackEvent(if (currentState.contentStarted) RESUME else START, event, event.time, isPaused = false).just(),
                input
                    .startWith(event)
                    .buildChapterEventStreamObservable(Playback.Duration(10000L), makers, scheduler)
            )
        }
        // resume inside of the chapter
        currentState.contentStarted && previousState.isPaused -> {
            // The ad case stamps both events with the time requested by the last SeekRequest
            // rather than the Play's own time. It needs that request to be recorded.
            when {
                // resume if we're in an ad
                event.timelineContext is TimelineContext.InAd && currentState.seekDestination != null -> Observable.just(
                    makers.makePlaybackEvent(
                        PAUSE_STOP,
                        event,
                        currentState.seekDestination,
                        isPaused = false
                    ),
                    makers.makePlaybackEvent(
                        RESUME,
                        event,
                        currentState.seekDestination,
                        isPaused = false
                    )
                )
                // resume if we're still in the chapter
                event.timelineContext is TimelineContext.InChapter &&
                    (event.timelineContext as TimelineContext.InChapter).chapter.timeOffset >= event.time.streamPosition && previousState.isPaused -> {
                    // Reached only when the Play sits at or before its chapter's offset. It emits
                    // PAUSE_STOP alone and starts no new observable.
                    makers.makePlaybackEvent(PAUSE_STOP, event, event.time, currentState.isPaused).just()
                }
                else -> {
                    null
                }
            }
        }
        else -> {
            null
        }
    }
    // contentStarted becomes true once a new chapter is entered. A null chapterToPlay keeps the
    // last started segment.
    return Pair(
        currentState.copy(
            contentStarted = currentState.contentStarted || chapterToPlay != null,
            lastSegmentStarted = chapterToPlay ?: currentState.lastSegmentStarted,
            isStreamCompleted = false,
            isSeeking = false,
            seekDestination = null
        ),
        outputEvents
    )
}

/**
 * Marks the start of a seek. Output is emitted only when the stream has already completed;
 * otherwise the current observable keeps running.
 */
private fun processSeeking(
    currentState: MetaState,
    event: PlaybackEvent.Seeking,
    makers: EventStreamMapper
) = when {
    currentState.isStreamCompleted -> {
        Pair(
            currentState.copy(isSeeking = true),
            Observable.just(
                makers.makePlaybackEvent(SEEK_START, event, event.time, isPaused = true),
                makers.makePlaybackEvent(PAUSE_START, event, event.time, isPaused = true)
            )
        )
    }
    else -> {
        Pair(currentState.copy(isSeeking = true), null)
    }
}

private fun processAdBreakStarted(
    currentState: MetaState,
    event: AdBreakEvent.PodStarted,
    input: Observable<ModuleInputEvent>,
    makers: EventStreamMapper,
    scheduler: SchedulerProvider
): Pair<MetaState, Observable<out EventStreamsModule.EventsModuleOutputEvent>?> {
    // A repeated PodStarted for the ad break already started returns no observable. This stops
    // switchMap from restarting that ad-break stream.
    return if (currentState.lastSegmentStarted is StreamSegment.AdBreakSegment && currentState.lastSegmentStarted.adBreakIndex == event.adBreakIndex) {
        Pair(currentState, null)
    } else {
        val newState = currentState.copy(
            lastSegmentStarted = StreamSegment.AdBreakSegment(
                adBreakIndex = event.adBreakIndex,
                adBreak = event.adBreak
            )
        )
        Pair(
            newState,
            input
                .startWith(event)
                .buildAdBreakEventStreamObservable(Playback.Duration(3000L), makers, scheduler)
        )
    }
}

private fun processChapterStarted(
    currentState: MetaState,
    event: ChapterEvent.ChapterStarted,
    input: Observable<ModuleInputEvent>,
    makers: EventStreamMapper,
    scheduler: SchedulerProvider
): Pair<MetaState, Observable<out EventStreamsModule.EventsModuleOutputEvent>?> {
    // A repeated ChapterStarted for the current chapter index is ignored for the same reason:
    // switchMap would otherwise restart the chapter stream.
    return if (currentState.lastSegmentStarted is StreamSegment.ChapterSegment && currentState.lastSegmentStarted.chapterIndex == event.chapterIndex) {
        Pair(currentState, null)
    } else {
        // START is emitted only for the first chapter played; every later chapter entry emits
        // RESUME.
        val emittedEvent = makers
            .makePlaybackEvent(if (currentState.contentStarted) RESUME else START, event, event.time, isPaused = false)
        val newState = currentState.copy(
            contentStarted = true,
            lastSegmentStarted = StreamSegment.ChapterSegment(
                chapterIndex = event.chapterIndex,
                chapter = event.chapter
            )
        )
        Pair(
            newState,
            emittedEvent.just()
                .concatWith(
                    input
                        .startWith(event)
                        .buildChapterEventStreamObservable(Playback.Duration(10000L), makers, scheduler)
                )
        )
    }
}

/**
 * Derives the flags for the incoming event from the previous state; every other field is copied
 * unchanged. streamStarted stays true once any Play has been seen.
 */
private fun determineCurrentState(
    previousState: MetaState,
    event: ModuleInputEvent
) = previousState.copy(
    streamStarted = event is PlaybackEvent.Play || previousState.streamStarted,
    isPlaying = when {
        // Ended counts as not playing, so a later Seeked or Buffered leaves isPaused true.
        event is PlaybackEvent.Pause || event is PlaybackEvent.Ended -> false
        event is PlaybackEvent.Play -> true
        else -> previousState.isPlaying
    },
    isPaused = when {
        event is PlaybackEvent.Pause || event is PlaybackEvent.Seeking || event is PlaybackEvent.Buffering -> true
        // Seeked and Buffered restore pause from isPlaying. For example, a player paused before
        // seeking has isPlaying false, so isPaused stays true after Seeked.
        event is PlaybackEvent.Seeked || event is PlaybackEvent.Buffered -> !previousState.isPlaying
        event is PlaybackEvent.Play -> false
        else -> previousState.isPaused
    },
    seekDestination = if (event is PlaybackEvent.SeekRequest) {
        // Builds the seek target time. The content position is derived from the requested stream
        // position and the ad breaks, and the watched totals come from the request's own time. The
        // value is kept until processPlayAfterSeek resets it.
        object : StreamTime {
            override val streamPosition: Playback.Position = event.seekDestination
            override val contentPosition = event.seekDestination.toContentPosition(previousState.adBreaks)
            override val totalContentWatched: Playback.Duration = event.time.totalContentWatched
            override val totalStreamWatched: Playback.Duration = event.time.totalStreamWatched
        }
    } else {
        previousState.seekDestination
    }
)

/**
 * Returns a chapter segment only for a Play inside a chapter; every other context gives null.
 */
private fun getChapterSegmentIfNewChapter(
    currentState: MetaState,
    event: PlaybackEvent.Play
): StreamSegment? {
    return (event.timelineContext as? TimelineContext.InChapter)?.let { activeChapter ->
        when {
            // if we finished stream and start seeking in chapter -> resume chapter
            currentState.isStreamCompleted -> {
                activeChapter.toStreamSegment()
            }
            // if we seek inside the last started chapter -> do nothing
            currentState.lastSegmentStarted is StreamSegment.ChapterSegment &&
                currentState.lastSegmentStarted.chapterIndex == activeChapter.chapterIndex &&
                activeChapter.chapter.timeOffset < event.time.streamPosition -> {
                null
            }
            // if we land on the chapter start -> do nothing
            activeChapter.chapter.timeOffset >= event.time.streamPosition -> {
                null
            }
            // otherwise it's new chapter, handle it
            else -> {
                activeChapter.toStreamSegment()
            }
        }
    }
}

/**
 * Only ad and chapter contexts map to a segment; any other context gives null, which callers treat
 * as no segment.
 */
private fun TimelineContext.toStreamSegment() = when (this) {
    is TimelineContext.InAd -> StreamSegment.AdBreakSegment(adBreakIndex, adBreak)
    is TimelineContext.InChapter -> StreamSegment.ChapterSegment(chapterIndex, chapter)
    else -> null
}

/**
 * The when has no else branch, so these two cases cover every StreamSegment. A left chapter
 * reports SKIP and a left ad break reports COMPLETE.
 */
private fun StreamSegment.buildEndStreamSegmentEvent(event: PlaybackEvent, makers: EventStreamMapper): EventStreamsModule.EventsModuleOutputEvent =
    when (this) {
        is StreamSegment.ChapterSegment -> {
            makers.makeChapterEventFromPlayback(ChapterSchema.Action.SKIP, event, event.time, this)
        }
        is StreamSegment.AdBreakSegment -> {
            makers.makeAdBreakEventFromPlayback(AdBreakSchema.Action.COMPLETE, event, this)
        }
    }
