/*
 * Turns a stream of module input events into ad-break analytics events by folding each input
 * through a state machine over AdBreakMode (PreStart, Ready, AdPaused, AdBuffering, Done). For
 * each input, process picks the next mode and the events to emit. The public builder scans these
 * pairs, stops after the first Done, and concatenates their events in input order. Alongside that,
 * once the first ad state is seen, a heartbeat timer emits PROGRESS events built from the latest
 * mode and ad state, until the mode reaches Done or the input ends.
 */
package com.veltavo.adtech.eventstreams.module.observables

import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.extensions.just
import com.veltavo.adtech.common.extensions.swapWithLatestFrom
import com.veltavo.adtech.common.extensions.toInterval
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.AdState
import com.veltavo.adtech.core.modules.events.CoordinatorEvent
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.StreamEvent
import com.veltavo.adtech.core.modules.events.TimelineContext
import com.veltavo.adtech.core.modules.events.TimelineContextStreamEvent
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventsModuleOutputEvent
import com.veltavo.adtech.eventstreams.module.helpers.EventStreamMapper
import com.veltavo.adtech.eventstreams.module.observables.AdBreakMode.Done
import com.veltavo.adtech.eventstreams.module.observables.AdBreakMode.PreStart
import com.veltavo.adtech.eventstreams.module.observables.AdBreakMode.Ready
import com.veltavo.adtech.eventstreams.schema.AdBreakSchema
import com.veltavo.adtech.eventstreams.schema.AdSchema
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.ofType

/**
 * Seed for the scan: the break starts in PreStart, and the seed itself adds no events.
 */
private val INIT: Pair<AdBreakMode, Observable<out EventsModuleOutputEvent>> =
    Pair(AdBreakMode.PreStart, Observable.empty())

internal fun Observable<ModuleInputEvent>.buildAdBreakEventStreamObservable(
    progressHeartbeatStep: Playback.Duration,
    mapper: EventStreamMapper,
    schedulerProvider: SchedulerProvider = SchedulerProvider.default
): Observable<EventsModuleOutputEvent> {
    val inputEvents = this

    // scan emits the seed first, then one (mode, events) pair per input. takeUntil passes the pair
    // whose mode is Done and then completes, so that pair's STOP or COMPLETE event is still
    // emitted. Example: PodStarted, AdStarted, PodEnded gives PreStart, Ready, Ready, Done, and
    // the stream ends there.
    val modes = inputEvents.scan(INIT) { (prevMode, _), event ->
        process(prevMode, event, mapper)
    }.takeUntil { (mode, _) ->
        mode == Done
    }

    // Mode-only view that feeds the progress stream's last argument and decides when that stream
    // ends.
    val adBreakModes = modes.map { it.first }

    // concatMap keeps each input's events in order, so BUFFER_START still comes before
    // PAUSE_START. The heartbeat stream is merged in and cut off when the input stream terminates,
    // since its timer would otherwise keep ticking.
    return modes.concatMap { it.second }
        .mergeWith(
            buildAdBreakProgressObservable(inputEvents, adBreakModes, progressHeartbeatStep, mapper, schedulerProvider)
                .takeUntil(inputEvents.ignoreElements().toObservable<Any>())
        )
}

/**
 * Emits a PROGRESS event on each heartbeat, starting from the first input that carries an ad
 * state; each event describes the newest mode and the newest event with its ad state.
 */
private fun buildAdBreakProgressObservable(
    inputEvents: Observable<ModuleInputEvent>,
    adBreakModes: Observable<AdBreakMode>,
    duration: Playback.Duration,
    mapper: EventStreamMapper,
    provider: SchedulerProvider = SchedulerProvider.default
): Observable<EventsModuleOutputEvent> {
    // Pairs each stream event that carries an ad with the ad's state
    val adStates = inputEvents
        .filter { it is StreamEvent && it is CoordinatorEvent }
        .map {
            // An AdEvent serves as its own ad state. A timeline event qualifies only when its
            // context is an AdState, and anything else maps to null and is passed over by the
            // Success filter below.
            when {
                it is AdEvent -> it to it
                it is TimelineContextStreamEvent && it.timelineContext is AdState -> it to (it.timelineContext as AdState)
                else -> null
            }.toOptionalResult()
        }
        .ofType<OptionalResult.Success<Pair<ModuleInputEvent, AdState>>>()
        .map { it.value }

    // take(1) waits for the first ad state, so no progress is reported before there is an ad to
    // describe.
    return adStates
        .take(1)
        .flatMap {
            // startWith(0L) makes the first heartbeat fire at once instead of one step later.
            val timerStream = duration.toInterval(provider.computation())
                .startWith(0L)

            // The first ad state is put back in front of the later ones because take(1) consumed
            // it. combineLatest emits only after both the modes and the ad states have produced a
            // value.
            val adStateStream = adStates
                .startWith(it)

            val internalEventStream = Observables.combineLatest(adBreakModes, adStateStream)

            // swapWithLatestFrom yields the (mode, (event, ad state)) pairs destructured below,
            // paced by the timer.
            timerStream
                .swapWithLatestFrom(internalEventStream)
        }
        .takeUntil(adBreakModes.ofType(Done::class.java))
        .map { (mode, pair) ->
            val (event, adState) = pair
            // The time comes from the latest input event, not from the timer. The last argument is
            // true in every mode except Ready.
            mapper.makeAdEventFromPlayback(
                AdSchema.Action.PROGRESS,
                event as CoordinatorEvent,
                (event as StreamEvent).time,
                adState,
                mode !is AdBreakMode.Ready
            )
        }
}

// Leaving playback inside an ad ends the break whatever the current mode is
internal fun process(
    mode: AdBreakMode,
    e: ModuleInputEvent,
    mapper: EventStreamMapper
): Pair<AdBreakMode, Observable<out EventsModuleOutputEvent>> =
    if (e is PlaybackEvent.Exit && e.timelineContext is TimelineContext.InAd) {
        // Because this check runs before the per-mode handlers, an Exit in an ad never reaches
        // them. Done makes the scan's takeUntil end the stream after this STOP event, and the last
        // argument is false only when leaving Ready.
        Done to just(
            mapper.makeAdEventFromPlayback(
                AdSchema.Action.STOP,
                e as CoordinatorEvent,
                e.time,
                e.timelineContext as AdState,
                mode !is AdBreakMode.Ready
            )
        )
    } else
        when (mode) {
            is AdBreakMode.PreStart -> processPreStart(e, mapper)
            is AdBreakMode.Ready -> processReady(e, mapper)
            is AdBreakMode.AdPaused -> processPaused(e, mapper)
            is AdBreakMode.AdBuffering -> processBuffering(e, mapper)
            is AdBreakMode.Done -> Done to Observable.empty()
        }

/**
 * Stays in AdBuffering until buffering ends inside an ad. Every other input, including Play or
 * Pause, keeps the mode and emits nothing.
 */
private fun processBuffering(
    e: ModuleInputEvent,
    mapper: EventStreamMapper
): Pair<AdBreakMode, Observable<out EventsModuleOutputEvent>> =
    if (e is PlaybackEvent.Buffered && e.timelineContext is TimelineContext.InAd) {
        // Ending a buffer moves to AdPaused, not Ready. Buffering also emitted a PAUSE_START, so
        // it is the later Play that emits PAUSE_STOP and RESUME.
        AdBreakMode.AdPaused to just(
            mapper.makeAdEventFromPlayback(
                AdSchema.Action.BUFFER_STOP,
                e as CoordinatorEvent,
                e.time,
                e.timelineContext as AdState,
                true
            )
        )
    } else AdBreakMode.AdBuffering to Observable.empty()

/**
 * Only a Play inside an ad leaves AdPaused; any other input keeps the mode and emits nothing.
 */
private fun processPaused(
    e: ModuleInputEvent,
    mapper: EventStreamMapper
): Pair<AdBreakMode, Observable<out EventsModuleOutputEvent>> =
    if (e is PlaybackEvent.Play && e.timelineContext is TimelineContext.InAd) {
        // Closes the pause and reports the resume, in that order, both with false as the last
        // argument.
        AdBreakMode.Ready to Observable.just(
            mapper.makeAdEventFromPlayback(
                AdSchema.Action.PAUSE_STOP,
                e as CoordinatorEvent,
                e.time,
                e.timelineContext as AdState,
                false
            ),
            mapper.makeAdEventFromPlayback(
                AdSchema.Action.RESUME,
                e as CoordinatorEvent,
                e.time,
                e.timelineContext as AdState,
                false
            )
        )
    } else AdBreakMode.AdPaused to Observable.empty()

/**
 * Decides how a break begins. The branches are checked in order, so a Play in an ad is taken by
 * the second branch and never reaches the late-join check below.
 */
private fun processPreStart(
    e: ModuleInputEvent,
    mapper: EventStreamMapper
): Pair<AdBreakMode, Observable<out EventsModuleOutputEvent>> =
    when {
        // A timeline pod start opens the break with only the break START; the ad START comes
        // later, from AdStarted in Ready.
        e is AdBreakEvent.PodStarted -> {
            Ready to just(mapper.makeAdBreakEventFromTimeline(AdBreakSchema.Action.START, e))
        }
        // Playback starting inside an ad opens both the break and its first ad.
        e is PlaybackEvent.Play && e.timelineContext is TimelineContext.InAd -> {
            Ready to Observable.just(
                mapper.makeAdBreakStartEventFromPlayback(e, e.timelineContext as AdState),
                mapper.makeAdEventFromPlayback(
                    AdSchema.Action.START,
                    e as CoordinatorEvent,
                    e.time,
                    e.timelineContext as AdState
                )
            )
        }
        // Covers any other playback event in an ad, such as Pause or Buffering, which means
        // playback is already under way.
        e is PlaybackEvent && e is TimelineContextStreamEvent
                && e.timelineContext is TimelineContext.InAd -> {
            val adState = e.timelineContext as? TimelineContext.InAd

            if (adState != null) {
                // Joined after the break began: emit its start, then handle the event as in Ready
                if (adState.adBreak.timeOffset < (e as StreamEvent).time.streamPosition) {
                    // Example: a break with timeOffset 30 seen at streamPosition 45 runs
                    // processReady. A Pause then gives AdPaused and the output break start, ad
                    // START, PAUSE_START. With streamPosition 30 or less, the mode stays PreStart
                    // and nothing is emitted.
                    val result = processReady(e, mapper)

                    result.first to Observable.just(
                        mapper.makeAdBreakStartEventFromPlayback(e, adState),
                        mapper.makeAdEventFromPlayback(
                            AdSchema.Action.START,
                            e as CoordinatorEvent,
                            (e as StreamEvent).time,
                            adState
                        )
                    )                        .concatWith(result.second)
                } else
                    PreStart to Observable.empty()
            } else
                PreStart to Observable.empty()
        }
        else -> PreStart to Observable.empty()
    }

/**
 * Handles the steady state of a break. An Exit in an ad is caught earlier by process, so it never
 * reaches here, even through processPreStart.
 */
private fun processReady(
    e: ModuleInputEvent,
    mapper: EventStreamMapper
): Pair<AdBreakMode, Observable<out EventsModuleOutputEvent>> =
    when {
        e is PlaybackEvent -> {
            // Playback events whose context is not InAd keep the mode at Ready and emit nothing.
            val adState = (e as? TimelineContextStreamEvent)?.timelineContext as? TimelineContext.InAd
            when {
                adState != null -> when (e) {
                    is PlaybackEvent.Pause -> {
                        AdBreakMode.AdPaused to just(
                            mapper.makeAdEventFromPlayback(
                                AdSchema.Action.PAUSE_START,
                                e as CoordinatorEvent,
                                e.time,
                                adState,
                                true
                            )
                        )
                    }
                    is PlaybackEvent.Buffering -> {
                        // Buffering is reported as both a buffer start and a pause start, so
                        // returning to Ready takes a Buffered and then a Play.
                        AdBreakMode.AdBuffering to Observable.just(
                            mapper.makeAdEventFromPlayback(
                                AdSchema.Action.BUFFER_START,
                                e as CoordinatorEvent,
                                e.time,
                                adState,
                                false
                            ),
                            mapper.makeAdEventFromPlayback(
                                AdSchema.Action.PAUSE_START,
                                e as CoordinatorEvent,
                                e.time,
                                adState,
                                true
                            )
                        )
                    }
                    else -> AdBreakMode.Ready to Observable.empty()
                }
                else -> AdBreakMode.Ready to Observable.empty()
            }
        }

        // PodEnded is the only timeline event that ends the break, and the scan stops right after
        // its COMPLETE.
        e is AdBreakEvent.PodEnded -> Done to just(mapper.makeAdBreakEventFromTimeline(AdBreakSchema.Action.COMPLETE, e))
        // Ad start and end events are reported without changing the mode, so one break can hold
        // many ads.
        e is AdEvent.AdStarted -> Ready to just(mapper.makeAdEventFromTimeline(AdSchema.Action.START, e))

        e is AdEvent.AdEnded -> Ready to just(mapper.makeAdEventFromTimeline(AdSchema.Action.COMPLETE, e))

        else -> Ready to Observable.empty()
    }
