/*
 * Turns a stream of module input events into chapter and playback analytics events by running them
 * through a chapter state machine. Each input is folded by scan into a ChapterMode plus a small
 * batch of output events, chosen by process and its per-mode helpers, and the batches are emitted
 * in input order. Alongside that, once the mode first becomes Ready, a heartbeat emits progress
 * events built from the latest mode and stream input. Both streams end when the mode reaches Done,
 * after the events of that final transition are emitted.
 */
package com.veltavo.adtech.eventstreams.module.observables

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.extensions.just
import com.veltavo.adtech.common.extensions.swapWithLatestFrom
import com.veltavo.adtech.common.extensions.toInterval
import com.veltavo.adtech.core.modules.events.ChapterEvent
import com.veltavo.adtech.core.modules.events.ChapterState
import com.veltavo.adtech.core.modules.events.CoordinatorEventWithStreamState
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.StreamEvent
import com.veltavo.adtech.core.modules.events.StreamTime
import com.veltavo.adtech.core.modules.events.TimelineContext
import com.veltavo.adtech.core.modules.events.TimelineContextStreamEvent
import com.veltavo.adtech.eventstreams.module.EventStreamsModule
import com.veltavo.adtech.eventstreams.module.helpers.EventStreamMapper
import com.veltavo.adtech.eventstreams.schema.ChapterSchema
import com.veltavo.adtech.eventstreams.schema.PlaybackSchema
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

/**
 * Builds the output stream for one chapter: state-machine events in input order, merged with
 * heartbeat progress events, completing once a transition produces ChapterMode.Done.
 */
internal fun Observable<ModuleInputEvent>.buildChapterEventStreamObservable(
    progressHeartbeatStep: Playback.Duration,
    mapper: EventStreamMapper,
    schedulerProvider: SchedulerProvider = SchedulerProvider.default,
): Observable<EventStreamsModule.EventsModuleOutputEvent> {
    val inputEvents = this
    // scan starts from PreStart with no events and emits that seed first; each later pair carries
    // the mode after an input and the events that input caused. Each subscriber to
    // chapterModeAndEvents gets its own scan state, and it is subscribed by the returned stream,
    // by progressEvents and by doneStatePublisher.
    val chapterModeAndEvents = inputEvents.scan<Pair<ChapterMode, Observable<out EventStreamsModule.EventsModuleOutputEvent>>>(ChapterMode.PreStart to Observable.empty()) { (mode, _), input ->
        process(mode, input, mapper)
    }

    // Progress reads modes from the same scan, so Paused, Seeking and other non-Ready modes set
    // the last flag passed to makePlaybackEvent.
    val progressEvents = buildChapterProgressObservable(
        inputEvents = inputEvents,
        chapterModes = chapterModeAndEvents.map { (mode, _) -> mode },
        duration = progressHeartbeatStep,
        mapper = mapper,
        provider = schedulerProvider,
    )

    // Emits once a Done pair appears; it stops the heartbeat at the same transition that ends the
    // main stream.
    val doneStatePublisher = chapterModeAndEvents.filter { (mode, _) -> mode is ChapterMode.Done }
    // The predicate form of takeUntil passes the Done pair through before completing, so final
    // events such as STOP, COMPLETE or SKIP still reach concatMap; concatMap keeps each input's
    // batch whole and in order.
    return chapterModeAndEvents
        .takeUntil { (mode, _) -> mode == ChapterMode.Done }
        .concatMap { (_, events) -> events }
        .mergeWith(
            progressEvents.takeUntil(doneStatePublisher)
        )
}

// Once a chapter is ready, emits a progress event on every heartbeat using the latest mode and stream event.
private fun buildChapterProgressObservable(
    inputEvents: Observable<ModuleInputEvent>,
    chapterModes: Observable<ChapterMode>,
    duration: Playback.Duration,
    mapper: EventStreamMapper,
    provider: SchedulerProvider,
): Observable<EventStreamsModule.EventsModuleOutputEvent> {
    // Only inputs that are both StreamEvent and CoordinatorEventWithStreamState are kept, which
    // makes both casts in the map below hold.
    val streamInputs = inputEvents.filter { it is StreamEvent && it is CoordinatorEventWithStreamState }
    // The heartbeat starts only on the first Ready mode; take(1) keeps later returns to Ready from
    // starting another interval.
    return chapterModes
        .ofType(ChapterMode.Ready::class.java)
        .take(1)
        .flatMap {
            // startWith(0L) adds an immediate tick before the first interval step. The map
            // receives a mode and stream input pair from combineLatest, which emits nothing until
            // both modes and stream inputs have produced a value.
            duration.toInterval(provider.computation())
                .startWith(0L)
                .swapWithLatestFrom(Observables.combineLatest(chapterModes, streamInputs))
                .map { (mode, streamEvent) ->
                    val action = PlaybackSchema.Action.PROGRESS
                    // The flag is false only while the latest mode is Ready, the same rule process
                    // uses for STOP.
                    mapper.makePlaybackEvent(action, streamEvent as CoordinatorEventWithStreamState, (streamEvent as StreamEvent).time, mode !is ChapterMode.Ready)
                }
        }
}

/**
 * Applies one input to the current mode and returns the next mode with the events to emit for that
 * step; the current mode picks the handler.
 */
private fun process(
    mode: ChapterMode,
    event: ModuleInputEvent,
    mapper: EventStreamMapper,
): Pair<ChapterMode, Observable<out EventStreamsModule.EventsModuleOutputEvent>> {
    return when {
        // Exit is matched before the mode, so it ends the chapter from any mode with a STOP event
        // whose flag is false only when leaving Ready.
        event is PlaybackEvent.Exit ->
            ChapterMode.Done to just(
                mapper.makePlaybackEvent(
                    PlaybackSchema.Action.STOP,
                    event as CoordinatorEventWithStreamState,
                    (event as PlaybackEvent.Exit).time,
                    mode !is ChapterMode.Ready
                )
            )
        mode is ChapterMode.PreStart ->
            processPreStart(mode, event, mapper)
        mode is ChapterMode.Ready ->
            processReady(event, mapper)
        mode is ChapterMode.Paused ->
            processPaused(mode, event, mapper)
        mode is ChapterMode.Seeking ->
            processSeeking(mode, event, mapper)
        mode is ChapterMode.Buffering ->
            processBuffering(event, mapper)
        // Done absorbs any later input without output.
        mode is ChapterMode.Done ->
            mode to Observable.empty()
        else -> throw NoWhenBranchMatchedException()
    }
}

@Suppress("USELESS_IS_CHECK")
private fun processBuffering(
    event: ModuleInputEvent,
    mapper: EventStreamMapper,
): Pair<ChapterMode, Observable<out EventStreamsModule.EventsModuleOutputEvent>> = when {
    // Buffering ends in Paused rather than Ready, because entering Buffering already emitted
    // PAUSE_START; a later Play then emits PAUSE_STOP and RESUME through processPaused.
    event is PlaybackEvent.Buffered ->
        ChapterMode.Paused to just(
            mapper.makePlaybackEvent(
                PlaybackSchema.Action.BUFFER_STOP,
                event as CoordinatorEventWithStreamState,
                (event as PlaybackEvent.Buffered).time,
                true
            )
        )
    // A seek during buffering sets both flags, so processSeeking adds no PAUSE_START and can emit
    // BUFFER_STOP when Buffered arrives.
    event is PlaybackEvent.SeekRequest ->
        ChapterMode.Seeking(
            seekRequest = event as PlaybackEvent.SeekRequest,
            seekingWhilePaused = true,
            seekingWhileBuffering = true,
            seekingWhileSeeking = false,
        ) to Observable.empty()
    else ->
        ChapterMode.Buffering to Observable.empty()
}

/**
 * Leaves Paused only on Play or a seek request; any other input returns the same Paused instance
 * with no output.
 */
private fun processPaused(
    paused: ChapterMode.Paused,
    event: ModuleInputEvent,
    mapper: EventStreamMapper,
): Pair<ChapterMode, Observable<out EventStreamsModule.EventsModuleOutputEvent>> {
    return when {
        // Play closes the pause and resumes playback with two events sharing the Play event's
        // time, emitted in that order.
        event is PlaybackEvent.Play -> {
            ChapterMode.Ready to Observable.just(
                mapper.makePlaybackEvent(
                    PlaybackSchema.Action.PAUSE_STOP,
                    event as CoordinatorEventWithStreamState,
                    (event as PlaybackEvent.Play).time,
                    false
                ),
                mapper.makePlaybackEvent(
                    PlaybackSchema.Action.RESUME,
                    event,
                    event.time,
                    false
                ),
            )
        }
        // Seeking from Paused sets seekingWhilePaused, so processSeeking emits neither PAUSE_START
        // nor PAUSE_STOP for this seek and passes true with SEEK_START.
        event is PlaybackEvent.SeekRequest -> {
            val seekEvent = event as PlaybackEvent.SeekRequest
            ChapterMode.Seeking(
                seekRequest = seekEvent,
                seekingWhilePaused = true,
                seekingWhileBuffering = false,
                seekingWhileSeeking = false,
            ) to Observable.empty()
        }
        else -> paused to Observable.empty()
    }
}

@Suppress("USELESS_IS_CHECK")
private fun processPreStart(
    start: ChapterMode.PreStart,
    event: ModuleInputEvent,
    mapper: EventStreamMapper,
): Pair<ChapterMode, Observable<out EventStreamsModule.EventsModuleOutputEvent>> {
    // Three kinds of input can start the chapter; anything else keeps the same PreStart instance
    // with no output.
    return when {
        // A timeline ChapterStarted starts the chapter directly.
        event is ChapterEvent.ChapterStarted ->
            ChapterMode.Ready to just(
                mapper.makeChapterEventFromTimeline(
                    action = ChapterSchema.Action.START,
                    event = event as ChapterEvent
                )
            )
        // A Play already inside a chapter starts it, using the Play's chapter state and time for
        // the START event.
        event is PlaybackEvent.Play && event.timelineContext is TimelineContext.InChapter -> {
            val timelineContext = (event as PlaybackEvent.Play).timelineContext as ChapterState
            ChapterMode.Ready to just(
                mapper.makeChapterEventFromPlayback(
                    action = ChapterSchema.Action.START,
                    event = event,
                    streamTime = event.time,
                    chapterState = timelineContext,
                )
            )
        }
        // Any other playback event carrying a timeline context can start the chapter, but only
        // when it lies inside a chapter and past that chapter's offset.
        event is PlaybackEvent && event is TimelineContextStreamEvent -> {
            val interceptedEvent = event as TimelineContextStreamEvent
            val inChapter = interceptedEvent.timelineContext as? TimelineContext.InChapter
                ?: return ChapterMode.PreStart to Observable.empty()

            // The stream position must be strictly past the chapter's timeOffset: with timeOffset
            // 30, a position of 30 stays PreStart while 31 starts the chapter.
            if (inChapter.chapter.timeOffset >= event.time.streamPosition) {
                return ChapterMode.PreStart to Observable.empty()
            }

            // The event is then handled as if the chapter were already Ready, and START is emitted
            // ahead of that step's events: a Pause at position 31 yields Paused with START
            // followed by PAUSE_START.
            val (state, events) = processReady(event, mapper)
            state to Observable.just(
                mapper.makeChapterEventFromPlayback(
                    action = ChapterSchema.Action.START,
                    event = event,
                    streamTime = event.time,
                    chapterState = inChapter,
                )
            ).concatWith(events)
        }
        else -> start to Observable.empty()
    }
}

/**
 * Handles inputs while the chapter plays; unmatched inputs keep Ready with no output.
 */
private fun processReady(
    event: ModuleInputEvent,
    mapper: EventStreamMapper,
): Pair<ChapterMode, Observable<out EventStreamsModule.EventsModuleOutputEvent>> {
    return when {
        event is PlaybackEvent.Pause ->
            ChapterMode.Paused to just(
                mapper.makePlaybackEvent(
                    PlaybackSchema.Action.PAUSE_START,
                    event as CoordinatorEventWithStreamState,
                    (event as PlaybackEvent.Pause).time,
                    true
                )
            )
        event is PlaybackEvent.SeekRequest ->
            ChapterMode.Seeking(
                seekRequest = event as PlaybackEvent.SeekRequest,
                seekingWhileBuffering = false,
                seekingWhilePaused = false,
                seekingWhileSeeking = false,
            ) to Observable.empty()
        // Buffering is reported as a buffer start followed by a pause start; processBuffering
        // relies on this when it moves to Paused after Buffered.
        event is PlaybackEvent.Buffering ->
            ChapterMode.Buffering to Observable.just(
                mapper.makePlaybackEvent(
                    PlaybackSchema.Action.BUFFER_START,
                    event as CoordinatorEventWithStreamState,
                    (event as PlaybackEvent.Buffering).time,
                    false
                ),
                mapper.makePlaybackEvent(
                    PlaybackSchema.Action.PAUSE_START,
                    event,
                    event.time,
                    true
                ),
            )
        // ChapterEnded emits COMPLETE and moves to Done, which ends both output streams.
        event is ChapterEvent.ChapterEnded ->
            ChapterMode.Done to just(
                mapper.makeChapterEventFromTimeline(
                    action = ChapterSchema.Action.COMPLETE,
                    event = event as ChapterEvent
                )
            )
        else ->
            ChapterMode.Ready to Observable.empty()
    }
}

/**
 * Tracks a seek from request to completion; the Seeking mode carries the latest request, the
 * chapter recorded while seeking and flags for how the seek started.
 */
private fun processSeeking(
    seeking: ChapterMode.Seeking,
    event: ModuleInputEvent,
    mapper: EventStreamMapper,
): Pair<ChapterMode, Observable<out EventStreamsModule.EventsModuleOutputEvent>> {
    when {
        event is PlaybackEvent.Seeking -> {
            // The chapter recorded by the first Seeking event inside a chapter is kept; later
            // Seeking events cannot replace it.
            val chapterState = seeking.chapterState ?: (event as PlaybackEvent.Seeking).timelineContext as? TimelineContext.InChapter
            val events = mutableListOf<EventStreamsModule.EventsModuleOutputEvent>(
                mapper.makePlaybackEvent(
                    PlaybackSchema.Action.SEEK_START,
                    event as CoordinatorEventWithStreamState,
                    (event as PlaybackEvent.Seeking).time,
                    seeking.seekingWhilePaused,
                ),
            )
            // PAUSE_START is added only for a seek from playback, and only on the first Seeking
            // event, since the copy below sets seekingWhileSeeking; repeated Seeking events still
            // emit SEEK_START each time.
            if (!seeking.seekingWhilePaused && !seeking.seekingWhileSeeking) {
                events.add(
                    mapper.makePlaybackEvent(
                        PlaybackSchema.Action.PAUSE_START,
                        event,
                        event.time,
                        true
                    )
                )
            }
            return seeking.copy(
                seekingWhileSeeking = true,
                chapterState = chapterState
            ) to Observable.fromIterable(events)
        }
        event is PlaybackEvent.Seeked -> {
            // The seek stop time takes its positions from the latest seek request's destinations
            // and its watched totals from the Seeked event.
            val seekTime = object : StreamTime {
                override val contentPosition = seeking.seekRequest.seekContentDestination
                override val totalContentWatched = (event as PlaybackEvent.Seeked).time.totalContentWatched
                override val streamPosition = seeking.seekRequest.seekDestination
                override val totalStreamWatched = (event as PlaybackEvent.Seeked).time.totalStreamWatched
            }

            val seekEvent = mapper.makePlaybackEvent(
                PlaybackSchema.Action.SEEK_STOP,
                event as CoordinatorEventWithStreamState,
                seekTime,
                true
            )
            val chapterState = seeking.chapterState
            // A seek that leaves the recorded chapter ends it: if the Seeked context is not a
            // chapter, or has another chapterIndex, SKIP is emitted for the recorded chapter. With
            // recorded index 2, landing in index 3 or outside any chapter skips, while landing in
            // index 2 falls through to Paused.
            if (chapterState != null) {
                val inChapter = (event as PlaybackEvent.Seeked).timelineContext as? TimelineContext.InChapter
                if (inChapter?.chapterIndex != chapterState.chapterIndex) {
                    val skipEvent = mapper.makeChapterEventFromPlayback(
                        action = ChapterSchema.Action.SKIP,
                        event = event,
                        streamTime = seekTime,
                        chapterState = chapterState
                    )
                    val events = mutableListOf(seekEvent, skipEvent)
                    // PAUSE_STOP balances the PAUSE_START emitted by the first Seeking event of a
                    // seek that began during playback.
                    if (!seeking.seekingWhilePaused) {
                        events.add(
                            mapper.makePlaybackEvent(
                                PlaybackSchema.Action.PAUSE_STOP,
                                event as CoordinatorEventWithStreamState,
                                seekTime,
                                false
                            )
                        )
                    }
                    return ChapterMode.Done to Observable.fromIterable(events)
                }
            }
            // Without a chapter change the seek ends in Paused with only SEEK_STOP, so playback
            // resumes through processPaused on Play.
            return ChapterMode.Paused to just(seekEvent)
        }
        // A newer request replaces the destination used when Seeked arrives; the flags and the
        // recorded chapter are kept.
        event is PlaybackEvent.SeekRequest ->
            return seeking.copy(seekRequest = event as PlaybackEvent.SeekRequest) to Observable.empty()
        event is PlaybackEvent.Buffered -> {
            // BUFFER_STOP is emitted only for seeks that began while buffering, and the mode is
            // returned unchanged.
            if (seeking.seekingWhileBuffering) {
                return seeking to just(
                    mapper.makePlaybackEvent(
                        PlaybackSchema.Action.BUFFER_STOP,
                        event as CoordinatorEventWithStreamState,
                        (event as PlaybackEvent.Buffered).time,
                        true
                    )
                )
            }
        }
    }
    // Buffered without the flag, and every other unmatched input, leaves the mode unchanged with
    // no output.
    return seeking to Observable.empty()
}
