package com.veltavo.adtech.gemius

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Forwards [GemiusInteractor.StreamLifecycle.ActiveMaterial] values from the upstream flow
 * into the channel until [jobCompletion] completes, at which point the channel is closed.
 */
internal class ProcessStreamBlock(
    private val takeUntilFlow: Flow<GemiusInteractor.StreamLifecycle.ActiveMaterial>,
    private val jobCompletion: Job,
) : suspend (ProducerScope<GemiusInteractor.StreamLifecycle.ActiveMaterial>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<GemiusInteractor.StreamLifecycle.ActiveMaterial>) {
        // This runs alongside the collection below. Once jobCompletion finishes, the channel is
        // closed so downstream collection ends.
        scope.launch {
            jobCompletion.join()
            scope.close()
        }
        takeUntilFlow.collect {
            // Sends after the close throw. Ignoring them lets the upstream collection run to its
            // own end.
            try {
                scope.send(it)
            } catch (_: ClosedSendChannelException) {
                // Channel already closed, so ignore.
            }
        }
    }
}
