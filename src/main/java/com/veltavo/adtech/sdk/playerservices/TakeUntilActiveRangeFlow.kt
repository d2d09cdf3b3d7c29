/*
 * Turns a flow of active ranges into one that ends when a job completes. Values pass through a
 * channel while a sibling coroutine waits on the job and then closes that channel.
 */
package com.veltavo.adtech.sdk.playerservices

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

/**
 * Forwards every emission of [source] until [timelineEnded] completes.
 * takeUntil
 */
internal class TakeUntilActiveRangeFlow(
    private val source: Flow<ActiveRange.Active>,
    private val timelineEnded: Job,
) {
    fun build(): Flow<ActiveRange.Active> = channelFlow {
        // This runs alongside the collection below, so the job can end the output even while the
        // source is suspended or still emitting.
        launch { awaitCompletionAndClose() }
        source.collect(ActiveRangeCollector(this))
    }

    private suspend fun ProducerScope<ActiveRange.Active>.awaitCompletionAndClose() {
        timelineEnded.join()
        close()
    }

    private class ActiveRangeCollector(
        private val channel: ProducerScope<ActiveRange.Active>,
    ) : FlowCollector<ActiveRange.Active> {
        override suspend fun emit(value: ActiveRange.Active) {
            try {
                // The send suspends while the channel buffer is full, and after close it throws
                // and the value is dropped.
                channel.send(value)
            } catch (e: ClosedSendChannelException) {
                // the output is closed once the timeline has ended
            }
        }
    }
}
