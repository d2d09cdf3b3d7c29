package com.veltavo.adtech.sdk.gemius

import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class TakeUntilCollector<T>(private val channel: ProducerScope<T>) : FlowCollector<T> {

    /**
     * It may happen that we want to send while channel is already closed (it's closed
     * when controlling job gets completed),
     * if this happened don't throw any exception that could later propagate as wrong error.
     */
    override suspend fun emit(value: T) {
        // Only ClosedSendChannelException is swallowed, so cancellation still propagates. While
        // the channel buffer is full, send suspends and holds back the upstream flow.
        try {
            channel.send(value)
        } catch (e: ClosedSendChannelException) {
            /* can happen only when channel is closed already (controlling job completed),
               don't propagate any error
             */
        }
    }
}
