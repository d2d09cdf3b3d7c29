/*
 * Strips the ad id from each upstream (id, event) pair and re-emits only the event, in the same
 * order and at the same time as upstream.
 */
package com.veltavo.adtech.sdk.dynamicpromo

import com.veltavo.player.common.events.ActiveRangeChangeEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PromoRangeEventMapper(
    private val upstream: Flow<Pair<String, ActiveRangeChangeEvent>>
) : Flow<ActiveRangeChangeEvent> {

    override suspend fun collect(collector: FlowCollector<ActiveRangeChangeEvent>) {
        upstream.collect { pair ->
            collector.emit(pair.second)
        }
    }
}
