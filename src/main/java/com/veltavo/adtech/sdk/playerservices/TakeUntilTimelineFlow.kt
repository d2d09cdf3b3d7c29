package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.TimelineUpdatedEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.channelFlow

/**
 * Forwards every emission of [source] until [streamEnded] completes (takeUntil(streamEnded)).
 *
 * Backed by `channelFlow`: [awaitCompletionAndClose] closes the output channel the
 * instant [streamEnded] completes, even while the upstream is still producing.
 */
internal class TakeUntilTimelineFlow(
    private val source: Flow<TimelineUpdatedEvent>,
    private val streamEnded: Job,
) {
    fun build(): Flow<TimelineUpdatedEvent> = channelFlow {
        // The closer runs beside the collect below. Closing without a cause ends the output
        // normally rather than with an error.
        launch { awaitCompletionAndClose() }
        source.collect(TimelineCollector(this))
    }

    private suspend fun ProducerScope<TimelineUpdatedEvent>.awaitCompletionAndClose() {
        streamEnded.join()
        close()
    }

    private class TimelineCollector(
        private val channel: ProducerScope<TimelineUpdatedEvent>,
    ) : FlowCollector<TimelineUpdatedEvent> {
        override suspend fun emit(value: TimelineUpdatedEvent) {
            try {
                // After close, send throws ClosedSendChannelException. It is caught so a late
                // upstream value cannot fail the flow.
                channel.send(value)
            } catch (e: ClosedSendChannelException) {
                // the output is closed once the stream has ended
            }
        }
    }
}
