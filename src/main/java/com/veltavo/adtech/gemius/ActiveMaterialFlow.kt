package com.veltavo.adtech.gemius

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a stream of raw [MaterialType] values to [GemiusInteractor.StreamLifecycle.ActiveMaterial]
 * wrappers.
 */
internal class ActiveMaterialFlow(
    private val upstream: Flow<MaterialType>,
) : Flow<GemiusInteractor.StreamLifecycle.ActiveMaterial> {
    override suspend fun collect(collector: FlowCollector<GemiusInteractor.StreamLifecycle.ActiveMaterial>) {
        // Every upstream value is wrapped one-to-one and in order. Nothing is
        // filtered or deduplicated.
        upstream.collect { type ->
            collector.emit(GemiusInteractor.StreamLifecycle.ActiveMaterial(type))
        }
    }
}
