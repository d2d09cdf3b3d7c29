/*
 * Suspends until the session's stream has its ended result, then emits a Closing lifecycle event
 * carrying it. Closing therefore never reaches the collector before the end reason exists.
 */
package com.veltavo.adtech.gemius

import kotlinx.coroutines.flow.FlowCollector

internal class ProcessStreamCloser(
    private val session: GemiusInteractor.GemiusPlaybackSession,
) {
    suspend operator fun invoke(
        collector: FlowCollector<GemiusInteractor.StreamLifecycle>,
        e: Throwable?,
    ) {
        collector.emit(GemiusInteractor.StreamLifecycle.Closing(session.stream.ended.await()))
    }
}
