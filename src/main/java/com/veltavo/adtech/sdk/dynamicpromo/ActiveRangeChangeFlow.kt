/*
 * Drops the string key from each upstream pair so collectors see only the event; each collect call
 * starts a new collection of the upstream flow.
 */
package com.veltavo.adtech.sdk.dynamicpromo

import com.veltavo.player.common.events.ActiveRangeChangeEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ActiveRangeChangeFlow(
    private val upstream: Flow<Pair<String, ActiveRangeChangeEvent>>
) : Flow<ActiveRangeChangeEvent> {
    override suspend fun collect(collector: FlowCollector<ActiveRangeChangeEvent>) {
        ActiveRangeChangeFlowCollector(collector).let {
            upstream.collect(it)
        }
    }
}
