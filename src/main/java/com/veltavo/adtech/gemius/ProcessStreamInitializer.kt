/*
 * Emits Initializing to the collector, which the lifecycle handler answers by calling
 * handleStartup.
 */
package com.veltavo.adtech.gemius

import kotlinx.coroutines.flow.FlowCollector

internal class ProcessStreamInitializer {
    suspend operator fun invoke(
        collector: FlowCollector<GemiusInteractor.StreamLifecycle>,
    ) {
        collector.emit(GemiusInteractor.StreamLifecycle.Initializing)
    }
}
