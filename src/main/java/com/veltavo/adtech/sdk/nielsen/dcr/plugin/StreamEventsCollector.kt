package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects stream events and forwards them to the channel.
 */
internal class StreamEventsCollector(private val channel: SendChannel<NielsenPluginEvent>) :
    FlowCollector<NielsenPluginEvent> {
    override suspend fun emit(value: NielsenPluginEvent) {
        try {
            // Suspends while the channel cannot take the event; after the close, send throws
            // instead. Cancellation is not caught and still propagates.
            channel.send(value)
        } catch (e: ClosedSendChannelException) {
            // The channel was closed on job completion; later events are dropped.
        }
    }
}
