/*
 * Producer side of the retry queue: enqueue offers each job to the shared channel through trySend,
 * without suspending.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.repository

import kotlinx.coroutines.channels.Channel

internal class HttpRetryQueueWithPayloadFlow<T>(
    private val channel: Channel<suspend () -> NielsenDcrRetryQueueResult<T>>,
) {
    fun enqueue(job: suspend () -> NielsenDcrRetryQueueResult<T>) {
        channel.trySend(job)
    }
}
