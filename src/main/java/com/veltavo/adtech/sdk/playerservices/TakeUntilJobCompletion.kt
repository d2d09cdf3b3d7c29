/*
 * Pumps each value of flow into this producer's channel while a child coroutine waits for
 * jobCompletion and then closes that channel.
 */
package com.veltavo.adtech.sdk.playerservices

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

// Forwards the values of flow until jobCompletion finishes.
private suspend fun ProducerScope<ActiveRange.Active>.takeUntilJobCompletion(
    flow: Flow<ActiveRange.Active>,
    jobCompletion: Job,
) {
    launch {
        jobCompletion.join()
        close()
    }

    flow.collect { send(it) }
}
