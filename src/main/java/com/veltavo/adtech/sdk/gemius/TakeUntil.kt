/*
 * Feeds the flow's values into this producer until jobCompletion finishes.
 */
package com.veltavo.adtech.sdk.gemius

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

suspend fun ProducerScope<Int>.takeUntil(
    takeUntil: Flow<Int>,
    jobCompletion: Job
) {
    launch {
        jobCompletion.join()
        // Sends after this close are swallowed by TakeUntilCollector.
        close()
    }
    takeUntil.collect(TakeUntilCollector(this))
}
