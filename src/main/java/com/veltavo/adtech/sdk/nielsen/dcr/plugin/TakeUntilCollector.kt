package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects streams and forwards them to the channel until destroyed.
 */
internal class TakeUntilCollector(private val channel: SendChannel<NielsenDcrStream>) :
    FlowCollector<NielsenDcrStream> {
    override suspend fun emit(value: NielsenDcrStream) {
        try {
            // Suspends while the channel cannot take the value; after the close, send throws
            // instead. Cancellation is not caught and still propagates.
            channel.send(value)
        } catch (e: ClosedSendChannelException) {
            // The channel was closed on destruction; later values are dropped.
        }
    }
}
