/*
 * For each resolution start event, builds that startup's flow, fills three one-shot signals from
 * it and from player destruction, and hands them with timeline and active range flows to a
 * transform. Both flows read from the consumer on the given scheduler and end when the
 * player-destroyed signal completes. Everything runs inside one coroutineScope per event, so the
 * next event is handled only after the startup collection, the destruction wait and the transform
 * have all finished.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow

/**
 * Handles each playback resolution start: builds its startup flow from [playbackStates]
 * and [playerDestroyed] and, within a scope of its own, hands the startup, timeline and
 * active range streams to [transform].
 */
internal class TransformStreamsCollector<T>(
    private val downstream: FlowCollector<T>,
    private val playbackStates: Observable<PlaybackStateEvent>,
    private val playerDestroyed: Observable<Unit>,
    private val consumer: EventConsumer,
    private val observeOnScheduler: Scheduler,
    private val transform: suspend PlaybackFlowCollector.(
        playbackResolutionStart: PlaybackStateEvent.PlaybackInfoResolutionStartEvent,
        playbackResolutionEnd: CompletableDeferred<PlaybackStateEvent>,
        selectedStream: CompletableDeferred<PlaybackStateEvent>,
        streamEnded: CompletableDeferred<Unit>,
        timelineUpdates: Flow<TimelineUpdatedEvent>,
    ) -> Unit,
) : FlowCollector<PlaybackStateEvent.PlaybackInfoResolutionStartEvent> {

    override suspend fun emit(value: PlaybackStateEvent.PlaybackInfoResolutionStartEvent) {
        val startup = playbackStartupFlow(value, playbackStates, playerDestroyed)
        // The scope holds the per-event deferreds and coroutines, so each start event gets fresh
        // ones and emit waits for all of them.
        coroutineScope {
            val playbackResolutionEnd = CompletableDeferred<PlaybackStateEvent>()
            val selectedStream = CompletableDeferred<PlaybackStateEvent>()
            val streamEnded = CompletableDeferred<Unit>()
            launch {
                // Only the first selected-stream and resolution-end events count, since later
                // complete calls on a finished deferred do nothing, and other states are ignored.
                startup.collect { state ->
                    when (state) {
                        is PlaybackStateEvent.SelectedStreamForPlaybackEvent -> selectedStream.complete(state)
                        is PlaybackStateEvent.PlaybackInfoResolutionEndEvent -> playbackResolutionEnd.complete(state)
                    }
                }
            }
            launch {
                // This waits for the first destroy signal, and completing streamEnded then closes
                // both the timeline and active range flows.
                playerDestroyed.asFlow().first()
                streamEnded.complete(Unit)
            }
            val timelineUpdates = TakeUntilTimelineFlow(
                consumer.timelineUpdatedObservable.observeOn(observeOnScheduler).asFlow(),
                streamEnded,
            ).build()
            val activeRangeState = TakeUntilActiveRangeFlow(
                consumer.activeRangeChangeObservable.observeOn(observeOnScheduler).asFlow()
                    .map { ActiveRangeStateMapper(it) },
                streamEnded,
            ).build()
            // Transform receives a PlaybackFlowCollector wrapping the downstream and the active
            // range flow, plus the separate deferreds rather than a combined result.
            transform(
                PlaybackFlowCollector(downstream, activeRangeState),
                value,
                playbackResolutionEnd,
                selectedStream,
                streamEnded,
                timelineUpdates,
            )
        }
    }
}
