package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.StreamInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.supervisorScope
import java.util.NoSuchElementException

/**
 * The subject is subscribed here, before anyone collects, so a collector that starts late still
 * receives the most recent timeline update.
 */
internal fun Observable<TimelineUpdatedEvent>.asFlowWithReplay(): Flow<TimelineUpdatedEvent> {
    val replay = BehaviorSubject.create<TimelineUpdatedEvent>()
    this.subscribe(replay)
    // Only let through updates that carry a different timeline instance
    return replay.asFlow().distinctUntilChanged { old, new -> old.timeline === new.timeline }
}

/**
 * The end event is awaited before the stream info, so when both hold failures the end-event
 * failure decides the result.
 */
internal suspend fun awaitPlaybackResolutionResult(
    streamingEndDeferred: Deferred<Result<PlaybackStateEvent.PlaybackInfoResolutionEndEvent>>,
    selectedStreamDeferred: Deferred<Result<StreamInfo>>,
): PlaybackInfoResolutionResult {
    try {
        val resolutionEndEvent = streamingEndDeferred.await().getOrThrow()
        val streamInfo = selectedStreamDeferred.await().getOrThrow()
        return PlaybackInfoResolutionResult.Success(resolutionEndEvent, streamInfo)
    } catch (@Suppress("TooGenericExceptionCaught") e: Throwable) {
        // Known startup exceptions map to their own result; any other throwable becomes a failure
        // with no error event.
        return when (e) {
            is PlayerErrorBeforeStartException -> PlaybackInfoResolutionResult.Failure(e.errorEvent)
            is PlayerSwitchedToNextStreamBeforeStartException -> PlaybackInfoResolutionResult.SwitchedToNextStreamBeforeResolution
            is PlayerExitedBeforeStartException -> PlaybackInfoResolutionResult.ExitBeforeResolution
            else -> PlaybackInfoResolutionResult.Failure(null)
        }
    }
}

internal suspend fun Flow<Result<PlaybackStateEvent>>.firstPlaybackResolutionEndEvent(): Result<PlaybackStateEvent.PlaybackInfoResolutionEndEvent> {
    return try {
        // Events that are neither the end event nor an error are skipped; collection stops at the
        // first success or failure.
        transformWhile { result ->
            val error = result.exceptionOrNull()
            val endEventResult = if (error == null) {
                (result.getOrNull() as? PlaybackStateEvent.PlaybackInfoResolutionEndEvent)?.let { Result.success(it) }
            } else {
                Result.failure(error)
            }
            if (endEventResult != null) {
                emit(endEventResult)
                false
            } else {
                true
            }
        }.first()
    } catch (e: NoSuchElementException) {
        // That case is reported as the player exiting before start.
        Result.failure(PlayerExitedBeforeStartException())
    }
}

internal suspend fun Flow<Result<PlaybackStateEvent>>.firstSelectedStream(): Result<StreamInfo> {
    return try {
        // Only the first-frame event carries the selected stream info; an earlier error ends the
        // search as a failure.
        transformWhile { result ->
            val error = result.exceptionOrNull()
            val streamInfoResult = if (error == null) {
                (result.getOrNull() as? PlaybackStateEvent.FirstFrameRenderEvent)?.let { Result.success(it.streamInfo) }
            } else {
                Result.failure(error)
            }
            if (streamInfoResult != null) {
                emit(streamInfoResult)
                false
            } else {
                true
            }
        }.first()
    } catch (e: NoSuchElementException) {
        // Reached when the startup flow completes without a first frame or an error.
        Result.failure(PlayerExitedBeforeStartException())
    }
}

fun EventConsumer.getPlayerDestroyedObservable(): Observable<LifecycleEvent.OnDestroy> {
    return lifecycleEventObservable
        .ofType(LifecycleEvent.OnDestroy::class.java)
        .take(1)
}

fun EventConsumer.getPlayerExitingObservable(): Observable<PlaybackEvent> {
    val playbackSessionEnd = playbackStateEventsObservable
        .ofType(PlaybackStateEvent.PlaybackSessionEndEvent::class.java)
    val playerDestroyed = lifecycleEventObservable
        .ofType(LifecycleEvent.OnDestroy::class.java)
    // Emits whichever comes first, session end or destroy, and then completes.
    return Observable.merge(playbackSessionEnd, playerDestroyed).take(1)
}

internal fun playbackStartupFlow(
    startEvent: PlaybackStateEvent.PlaybackInfoResolutionStartEvent,
    playbackStateEvents: Observable<PlaybackStateEvent>,
    playerDestroyedObservable: Observable<LifecycleEvent.OnDestroy>,
): Flow<Result<PlaybackStateEvent>> {
    // This startup flow is cold, so each collector subscribes to the shared state events on its
    // own.
    return playbackStateEvents
        .filter { otherEvent ->
            when (otherEvent) {
                is PlaybackStateEvent.PlaybackInfoResolutionEndEvent,
                is PlaybackStateEvent.FirstFrameRenderEvent,
                -> true

                is PlaybackStateEvent.ErrorEvent -> !otherEvent.isHandled
                is PlaybackStateEvent.PlaybackInfoResolutionStartEvent -> otherEvent !== startEvent
                else -> false
            }
        }
        .takeUntil(Predicate<PlaybackStateEvent> { it is PlaybackStateEvent.FirstFrameRenderEvent })
        .cast(PlaybackEvent::class.java)
        .mergeWith(playerDestroyedObservable.take(1))
        .asFlow()
        .transformWhile { event ->
            val result: Result<PlaybackStateEvent> = when (event) {
                is PlaybackStateEvent.ErrorEvent -> Result.failure(PlayerErrorBeforeStartException(event))
                is LifecycleEvent.OnDestroy -> Result.failure(PlayerExitedBeforeStartException())
                is PlaybackStateEvent.PlaybackInfoResolutionStartEvent -> Result.failure(PlayerSwitchedToNextStreamBeforeStartException())
                is PlaybackStateEvent -> Result.success(event)
                else -> {
                    // Non-state events other than OnDestroy are dropped and collection continues.
                    return@transformWhile true
                }
            }
            emit(result)
            // The failure or first-frame event is emitted before collection stops.
            return@transformWhile !result.isFailure && event !is PlaybackStateEvent.FirstFrameRenderEvent
        }
}

/**
 * Transforms the latest playback stream that is being played. Whenever a new stream starts playing, any flow that
 * has been started in [transform] with the previous stream will be canceled.
 *
 * You can use this method to emit objects kept in state for the latest stream that was started. Use this over
 * [transformStreams] whenever you are only interested in the latest stream being played, not all of them.
 *
 * All events and objects (i.e. [PlaybackStateEvent.PlaybackInfoResolutionStartEvent] or [StreamInfo]) are scoped by
 * stream so you can reliably use any of these arguments directly when you enter the [transform] functional block.
 *
 * @param consumer the [EventConsumer] whose streams are transformed.
 * @param observeOnScheduler the [Scheduler] that inner listeners and event callbacks are executed on.
 * @param transform to be executed for each stream, with arguments that can be used with it.
 */
fun <T> transformLatestStream(
    consumer: EventConsumer,
    observeOnScheduler: Scheduler = Schedulers.computation(),
    transform: suspend FlowCollector<T>.(
        startEvent: PlaybackStateEvent.PlaybackInfoResolutionStartEvent,
        playbackResultDeferred: Deferred<PlaybackInfoResolutionResult>,
        timelineUpdateEvent: Flow<TimelineUpdatedEvent>,
    ) -> Unit,
): Flow<T> = transformLatestStream<T>(consumer, observeOnScheduler) { startEvent, playbackResolutionEnd, selectedStream, timelineUpdateEvent ->
    val collector = this
    // coroutineScope returns only after the resolution result is done and transform has returned.
    coroutineScope {
        // Runs alongside transform, so transform can await the combined result whenever it needs
        // it.
        val playbackResultDeferred = async {
            awaitPlaybackResolutionResult(playbackResolutionEnd, selectedStream)
        }
        collector.transform(startEvent, playbackResultDeferred, timelineUpdateEvent)
    }
}

/**
 * Transforms each playback stream like [transformStreams], with the resolution events of every stream combined into
 * a single [PlaybackInfoResolutionResult].
 *
 * All events and objects (i.e. [PlaybackStateEvent.PlaybackInfoResolutionStartEvent] or [StreamInfo]) are scoped by
 * stream so you can reliably use any of these arguments directly when you enter the [transform] functional block.
 *
 * @param consumer the [EventConsumer] whose streams are transformed.
 * @param observeOnScheduler the [Scheduler] that inner listeners and event callbacks are executed on.
 * @param transform to be executed for each stream, with arguments that can be used with it.
 */
fun <T> transformStreamResults(
    consumer: EventConsumer,
    observeOnScheduler: Scheduler = Schedulers.computation(),
    transform: suspend PlaybackFlowCollector<T>.(
        startEvent: PlaybackStateEvent.PlaybackInfoResolutionStartEvent,
        playbackInfoResolutionResult: Deferred<PlaybackInfoResolutionResult>,
        streamEnded: Deferred<StreamEnded>,
        timelineUpdateEvent: Flow<TimelineUpdatedEvent>,
    ) -> Unit,
): Flow<T> = transformStreams(consumer, observeOnScheduler) { startEvent, pr, streamingStart, streamEnded, events ->
    val collector = this
    // coroutineScope returns only after the combined result is done and transform has returned.
    coroutineScope {
        val playbackInfoResolutionResult = async {
            awaitPlaybackResolutionResult(pr, streamingStart)
        }
        collector.transform(startEvent, playbackInfoResolutionResult, streamEnded, events)
    }
}

/**
 * Transforms each playback stream that starts playing. [transform] is executed for every stream, with arguments
 * scoped to that stream.
 *
 * All events and objects (i.e. [PlaybackStateEvent.PlaybackInfoResolutionStartEvent] or [StreamInfo]) are scoped by
 * stream so you can reliably use any of these arguments directly when you enter the [transform] functional block.
 *
 * The [Deferred] result objects hold either [Result.success] with the first matching event of that stream or
 * [Result.failure] with an exception telling why the stream ended before it.
 *
 * @param consumer the [EventConsumer] whose streams are transformed.
 * @param observeOnScheduler the [Scheduler] that inner listeners and event callbacks are executed on.
 * @param transform to be executed for each stream, with arguments that can be used with it.
 */
fun <T> transformStreams(
    consumer: EventConsumer,
    observeOnScheduler: Scheduler = Schedulers.computation(),
    transform: suspend PlaybackFlowCollector<T>.(
        startEvent: PlaybackStateEvent.PlaybackInfoResolutionStartEvent,
        playbackResultDeferred: Deferred<Result<PlaybackStateEvent.PlaybackInfoResolutionEndEvent>>,
        streamingStart: Deferred<Result<StreamInfo>>,
        streamEnded: Deferred<StreamEnded>,
        timelineUpdateEvent: Flow<TimelineUpdatedEvent>,
    ) -> Unit,
): Flow<T> {
    // share() lets every per-stream subscription reuse one upstream destroy subscription.
    val playerDestroyed = consumer.getPlayerDestroyedObservable().observeOn(observeOnScheduler).share()
    // The state events complete on player destroy, which also ends the outer flow of start events.
    val playbackStateEvents = consumer.playbackStateEventsObservable.observeOn(observeOnScheduler).takeUntil(playerDestroyed).share()

    return playbackStateEvents
        .ofType(PlaybackStateEvent.PlaybackInfoResolutionStartEvent::class.java)
        .asFlow()
        .transform { startEvent ->
            val startupResults = playbackStartupFlow(startEvent, playbackStateEvents, playerDestroyed)
            // In supervisorScope a failing child does not cancel its siblings, and the block waits
            // for all of them, including streamEnded.
            supervisorScope {
                val playbackResultDeferred = async {
                    startupResults.firstPlaybackResolutionEndEvent()
                }
                val streamingStartResult = async {
                    startupResults.firstSelectedStream()
                }
                // Completes when a state event passes StreamEnded.PlaybackStateFilter, with player
                // destroy as the other way out.
                val streamEnded = async {
                    awaitStreamEnded(playbackStateEvents, consumer, observeOnScheduler)
                }
                // A fresh, replaying subscription per stream, built from the raw consumer
                // observable and stopped on destroy.
                val timelineUpdateEvent = consumer.timelineUpdateObservable
                    .observeOn(observeOnScheduler)
                    .takeUntil(playerDestroyed)
                    .asFlowWithReplay()
                // The collector passed to transform is wrapped in a PlaybackFlowCollector.
                val activeRangeState = TakeUntilActiveRangeFlow(
                    consumer.activeRangeChangeObservable.observeOn(observeOnScheduler).takeUntil(playerDestroyed)
                        .map { ActiveRangeStateMapper(it) }.asFlow(),
                    streamEnded,
                ).build().stateIn<ActiveRange>(this, SharingStartedUntil(streamEnded, SharingStarted.Eagerly), ActiveRange.Initializing)
                PlaybackFlowCollectorImpl(this@transform, activeRangeState)
                    .transform(startEvent, playbackResultDeferred, streamingStartResult, streamEnded, timelineUpdateEvent)
            }
        }
}

/**
 * Transforms the latest playback stream that is being played. Whenever a new stream starts playing, any flow that
 * has been started in [transform] with the previous stream will be canceled.
 *
 * You can use this method to emit objects kept in state for the latest stream that was started. Use this over
 * [transformStreams] whenever you are only interested in the latest stream being played, not all of them.
 *
 * All events and objects (i.e. [PlaybackStateEvent.PlaybackInfoResolutionStartEvent] or [StreamInfo]) are scoped by
 * stream so you can reliably use any of these arguments directly when you enter the [transform] functional block.
 *
 * The [Deferred] result objects hold either [Result.success] with the first matching event of that stream or
 * [Result.failure] with an exception telling why the stream ended before it.
 *
 * @param consumer the [EventConsumer] whose streams are transformed.
 * @param observeOnScheduler the [Scheduler] that inner listeners and event callbacks are executed on.
 * @param transform to be executed for each stream, with arguments that can be used with it.
 */
fun <T> transformLatestStream(
    consumer: EventConsumer,
    observeOnScheduler: Scheduler = Schedulers.computation(),
    transform: suspend FlowCollector<T>.(
        startEvent: PlaybackStateEvent.PlaybackInfoResolutionStartEvent,
        playbackResultDeferred: Deferred<Result<PlaybackStateEvent.PlaybackInfoResolutionEndEvent>>,
        streamingStart: Deferred<Result<StreamInfo>>,
        timelineUpdateEvent: Flow<TimelineUpdatedEvent>,
    ) -> Unit,
): Flow<T> {
    val playerDestroyed = consumer.getPlayerDestroyedObservable().observeOn(observeOnScheduler).share()
    // This is the same upstream setup as transformStreams, apart from the missing stream-end
    // tracking.
    val playbackStateEvents = consumer.playbackStateEventsObservable.observeOn(observeOnScheduler).takeUntil(playerDestroyed).share()

    return playbackStateEvents
        .ofType(PlaybackStateEvent.PlaybackInfoResolutionStartEvent::class.java)
        .asFlow()
        .transformLatest { startEvent ->
            val startupResults = playbackStartupFlow(startEvent, playbackStateEvents, playerDestroyed)
            // One failing deferred does not cancel the other or the transform block.
            supervisorScope {
                val playbackResultDeferred = async {
                    startupResults.firstPlaybackResolutionEndEvent()
                }
                val streamingStartResult = async {
                    startupResults.firstSelectedStream()
                }
                val timelineUpdateEvent = consumer.timelineUpdateObservable
                    .observeOn(observeOnScheduler)
                    .takeUntil(playerDestroyed)
                    .asFlowWithReplay()
                this@transformLatest.transform(startEvent, playbackResultDeferred, streamingStartResult, timelineUpdateEvent)
            }
        }
}
