package com.veltavo.adtech.sdk.core.domain

import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position
import com.ralranex.adtech.common.abs
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch

/**
 * Translates the states of each [Stream] into the corresponding linear ad telemetry signals.
 */
class LinearAdTracker(
    val linearAdProgressInterval: Duration,
    val adBoundaryLeeway: Duration,
    private val telemetryAdapter: LinearAdTrackerTelemetryAdapter?,
) {
    fun flowLinearAdHeartbeats(playheadState: StateFlow<Position>): Flow<Position> {
        return flow {
            // The first heartbeat comes one interval after the ad starts, not immediately.
            delay(linearAdProgressInterval.milliseconds)
            while (true) {
                emit(playheadState.value)
                delay(linearAdProgressInterval.milliseconds)
            }
        }
    }

    /**
     * Returns a flow of [LinearAdEvent] which describe what happens to the given linear ad
     * in the stream. The flow ends once the ad is exited, skipped or completed.
     */
    private fun flowEventsForLinearAd(
        ad: ActiveRange.LinearAd,
        stream: Stream,
        adStartedPlayhead: Position,
    ): Flow<LinearAdEvent> {
        var paused = false
        var started = false
        // transformLatest cancels the block for the previous state when a new one arrives, so a
        // pause, seek or exit stops the wait for completion. The flags live outside the block so
        // they persist across states.
        return stream.playbackState.transformLatest<PlaybackState, LinearAdEvent> { state ->
            when (state) {
                is PlaybackState.Paused -> {
                    paused = true
                    started = true
                    emit(AdPaused(state.playhead))
                    return@transformLatest
                }
                is PlaybackState.Playing -> {
                    if (paused) {
                        emit(AdResumed(state.playhead))
                    } else if (!started && ad.contains(state.playhead)) {
                        emit(AdResumed(state.playhead))
                    }
                }
                is PlaybackState.Seeking -> {
                    // only a forward seek after the ad has started counts as a skip
                    if (started && state.destination - state.origin > Duration(0L)) {
                        emit(AdSkipped(state.origin))
                    }
                    return@transformLatest
                }
                is PlaybackState.Exiting -> {
                    emit(AdExited(stream.currentPlayhead))
                    return@transformLatest
                }
                else -> return@transformLatest
            }

            // Reached only for Playing: clears the pause and marks the ad as started so later
            // forward seeks count as skips.
            paused = false
            started = true

            // Consider the ad completed once the playhead reaches the end of the ad
            stream.playheadState
                .takeWhile { position -> position < ad.adEndPosition - adBoundaryLeeway }
                .collect()
            emit(AdCompleted(ad.adEndPosition))
        }.onStart {
            emit(AdStarted(adStartedPlayhead))
        }.transformWhile { event ->
            emit(event)
            // Emits the terminal event, then ends the flow. This lets collect in listen return,
            // which then cancels the heartbeat job.
            event !is AdExited && event !is AdSkipped && event !is AdCompleted
        }
    }

    private fun resolveLastAdState(
        range: ActiveRange,
        lastAdState: State.AdState,
        initialPlayhead: Position,
    ) {
        // An ad left without a skip, exit or completion counts as skipped from the playhead at
        // which the range changed.
        if (lastAdState.resolution == null) {
            lastAdState.resolution = State.AdState.Resolution.Skipped(initialPlayhead)
            lastAdState.telemetry?.logAdSkipped(initialPlayhead)
        }

        // the ad break is only resolved when the new range is not part of the same break
        if (range !is ActiveRange.LinearAd || range.adBreak != lastAdState.ad.adBreak) {
            if (lastAdState.resolution is State.AdState.Resolution.Completed) {
                lastAdState.telemetry?.logAdBreakCompleted(lastAdState.ad.adEndPosition)
            } else if (lastAdState.resolution is State.AdState.Resolution.Skipped) {
                // The explicit cast is needed because resolution is a mutable property, so Kotlin
                // cannot smart-cast it.
                val from = (lastAdState.resolution as State.AdState.Resolution.Skipped).from
                lastAdState.telemetry?.logAdBreakSkipped(from)
            }
        }
    }

    /**
     * The range is half-open. With start 10000 and duration 15000 it holds 10000 through 24999,
     * but not 25000.
     */
    fun ActiveRange.LinearAd.contains(streamPosition: Position): Boolean {
        return streamPosition >= startPosition && streamPosition < startPosition + duration
    }

    /**
     * Listen to a stream of [Stream] state and translates the state into ad telemetry signals.
     */
    suspend fun listen(streams: Flow<Stream>) {
        // collectLatest cancels tracking of the previous stream when a new one is emitted.
        streams.collectLatest { stream ->
            val streamTelemetryAdapter = telemetryAdapter?.createTelemetryAdapterForStream(stream)

            // State is per stream. Each new stream starts with no previous ad.
            var lastState: State = State.NotAdState

            // A new active range cancels tracking of the current ad. Its outcome is then settled
            // by resolveLastAdState on the next range.
            stream.activeRange.collectLatest { activeRange ->
                val playhead = stream.currentPlayhead

                // before sending new events, check if the last ad was "resolved" so we can
                // report those events correctly
                val lastAdState = lastState as? State.AdState
                if (lastAdState != null) {
                    resolveLastAdState(activeRange, lastAdState, playhead)
                }

                val adState = when (activeRange) {
                    is ActiveRange.LinearAd -> {
                        State.AdState(
                            ad = activeRange,
                            telemetry = streamTelemetryAdapter?.createTelemetryAdapterForLinearAd(
                                activeRange,
                            ),
                        )
                    }
                    else -> {
                        // Clearing the state means the previous ad is not resolved again when the
                        // next range arrives.
                        lastState = State.NotAdState
                        return@collectLatest
                    }
                }

                lastState = adState

                // if the current playhead is too far from the start position, ad start is
                // reported with the current playhead value, not the ad start position
                val adStartedPlayhead =
                    if ((playhead - activeRange.startPosition).absoluteValue < adBoundaryLeeway) {
                        activeRange.startPosition
                    } else {
                        playhead
                    }

                // only report a new ad break when the previous ad belonged to another break
                val shouldCreateNewAdBreak = lastAdState
                    ?.ad
                    ?.adBreak != activeRange.adBreak

                if (shouldCreateNewAdBreak) {
                    adState.telemetry?.logAdBreakStarted(adStartedPlayhead)
                }

                // coroutineScope waits for every child to finish. The heartbeat loop never ends by
                // itself, so progressJob must be cancelled or this scope never returns.
                coroutineScope {
                    // first create a coroutine to emit heartbeats used by ad tracking
                    val progressJob = launch {
                        flowLinearAdHeartbeats(stream.playheadState).collect {
                            adState.telemetry?.logAdHeartbeat(it)
                        }
                    }

                    // then start processing events and send them to the telemetry adapter
                    flowEventsForLinearAd(
                        activeRange,
                        stream,
                        adStartedPlayhead,
                    ).collect { event ->
                        when (event) {
                            is AdPaused -> {
                                adState.telemetry?.logAdPaused(event.streamPosition)
                            }
                            is AdResumed -> {
                                adState.telemetry?.logAdResumed(event.streamPosition)
                            }
                            is AdSkipped -> {
                                adState.resolution = State.AdState.Resolution
                                    .Skipped(event.streamPosition)
                                adState.telemetry?.logAdSkipped(event.streamPosition)
                            }
                            is AdExited -> {
                                // An exit is stored as Skipped, so the break is logged as skipped,
                                // not completed.
                                adState.resolution = State.AdState.Resolution
                                    .Skipped(event.streamPosition)
                                adState.telemetry?.logAdExited(event.streamPosition)
                            }
                            is AdCompleted -> {
                                adState.resolution = State.AdState.Resolution.Completed
                                adState.telemetry?.logAdCompleted(event.streamPosition)
                            }
                            is AdStarted -> {
                                adState.telemetry?.logAdStarted(event.streamPosition)
                            }
                        }
                    }

                    // then shutdown progress events after all other event is processed,
                    // which ensure that we don't send an heartbeat after other event
                    progressJob.cancel()
                }
            }
        }
    }

    sealed class LinearAdEvent

    data class AdStarted(val streamPosition: Position) : LinearAdEvent()

    data class AdResumed(val streamPosition: Position) : LinearAdEvent()

    data class AdPaused(val streamPosition: Position) : LinearAdEvent()

    data class AdCompleted(val streamPosition: Position) : LinearAdEvent()

    data class AdExited(val streamPosition: Position) : LinearAdEvent()

    data class AdSkipped(val streamPosition: Position) : LinearAdEvent()

    sealed class State {
        data object NotAdState : State()

        class AdState(
            val ad: ActiveRange.LinearAd,
            val telemetry: LinearAdTrackerTelemetryAdapter.LinearAdTelemetryAdapter?,
            var resolution: Resolution? = null,
        ) : State() {
            /**
             * A null resolution means the ad has not yet been skipped, exited or completed.
             */
            sealed class Resolution {
                data class Skipped(val from: Position) : Resolution()
                data object Completed : Resolution()
            }
        }
    }
}
