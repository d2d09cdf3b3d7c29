/*
 * Runs one playback's transform inside a coroutine scope. It starts waits for the end of
 * playback-info resolution and for stream selection, plus a job that finishes when the stream
 * ends. It then builds timeline-update and active-range flows that stop at that job or player
 * destruction, and hands all of these to the transform, which runs with a
 * PlaybackFlowCollectorImpl receiver emitting into thisTransform.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow

private class TransformStreamsBlock<T>(
    private val consumer: EventConsumer,
    private val observeOnScheduler: Scheduler,
    private val playerDestroyed: Observable<Any>,
    private val transform:
        suspend PlaybackFlowCollectorImpl<T>.(
            initEvent: PlaybackStateEvent.PlaybackInfoResolutionStartEvent,
            endEvent: Deferred<Any>,
            selectStreamEvent: Deferred<Any>,
            streamEndedEvent: Job,
            timelineUpdates: Flow<Any>,
        ) -> Unit,
    private val thisTransform: FlowCollector<T>,
    private val playbackResolutionStart: PlaybackStateEvent.PlaybackInfoResolutionStartEvent?,
    private val startupEvents: Flow<PlaybackStateEvent>,
    private val playbackStates: Observable<Any>,
) {
    suspend fun CoroutineScope.invoke() {
        // Both waits are children of the receiver scope, so it cannot complete until they finish
        // or are cancelled.
        val playbackResolutionEnd: Deferred<Any> = async {
            startupEvents.playbackResolutionEnd()
        }
        val selectedStream: Deferred<Any> = async {
            startupEvents.selectStream()
        }

        // The other flows below use this job's completion as their stop signal.
        val streamEnded = launch {
            playbackStates.streamEnded(consumer, observeOnScheduler)
        }

        val timelineUpdateUntilEnded =
            consumer.timelineUpdateObservable
                .observeOn(observeOnScheduler)
                .takeUntil(playerDestroyed)
                .asFlowWithReplay()
                .run {
                    // If streamEnded has already completed, an empty flow is used, so no updates
                    // are replayed to the transform.
                    if (streamEnded.isCompleted) {
                        emptyFlow()
                    } else {
                        takeUntil(streamEnded)
                    }
                }
        val activeRangeState =
            consumer.activeRangeChangeObservable
                .observeOn(observeOnScheduler)
                .takeUntil(consumer.playerDestroyedObservable)
                .map(ActiveRange::Active)
                .asFlow()
                .buffer(Channel.UNLIMITED)
                .run {
                    // If our stream has already ended don't bother buffering up events from this
                    // source because no downstream consumers will receive them
                    if (streamEnded.isCompleted) {
                        emptyFlow()
                    } else {
                        takeUntil(streamEnded)
                    }
                }.stateIn(
                    this,
                    SharingStartedUntil(streamEnded, SharingStarted.Eagerly),
                    ActiveRange.Initializing,
                )

        val collector =
            PlaybackFlowCollectorImpl(
                delegate = thisTransform,
                activeRangeStateFlow = activeRangeState,
            )

        with(collector) {
            transform(
                playbackResolutionStart!!,
                playbackResolutionEnd,
                selectedStream,
                streamEnded,
                timelineUpdateUntilEnded,
            )
        }
    }
}
