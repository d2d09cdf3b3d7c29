package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

/**
 * Collects stream events until the job completes.
 */
internal class StreamEventsTakeUntil(
    private val jobCompletion: Job,
    private val takeUntil: Flow<NielsenPluginEvent>,
) {
    suspend fun ProducerScope<NielsenPluginEvent>.collectUntilCompleted() {
        // Separate coroutine so collection below proceeds while waiting for the job.
        launch {
            jobCompletion.join()
            // Runs once the job completes or is cancelled; afterwards every send throws.
            channel.close()
        }
        takeUntil.collect(StreamEventsCollector(channel))
    }
}

/**
 * Forwards the stream's events until [jobCompletion] completes (the stream has ended).
 */
internal fun Flow<NielsenPluginEvent>.takeUntil(jobCompletion: Job): Flow<NielsenPluginEvent> = channelFlow {
    with(StreamEventsTakeUntil(jobCompletion, this@takeUntil)) { collectUntilCompleted() }
}
