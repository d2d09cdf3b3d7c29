package com.veltavo.adtech.gemius

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filters the upstream flow to pass through only seek completion events
 * ([PlaybackState.Seeked]), discarding every other value.
 */
internal class SeekedFilterFlow(
    private val upstream: Flow<Any?>,
) : Flow<PlaybackState.Seeked> {
    override suspend fun collect(collector: FlowCollector<PlaybackState.Seeked>) {
        // Every upstream value is checked in order; anything that is not Seeked, null included, is
        // dropped without reaching the collector.
        upstream.collect { state ->
            if (state is PlaybackState.Seeked) {
                collector.emit(state)
            }
        }
    }
}
