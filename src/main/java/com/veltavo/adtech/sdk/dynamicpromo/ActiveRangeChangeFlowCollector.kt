/*
 * Forwards only the second element of each pair downstream, one emission per input, discarding the
 * string key.
 */
package com.veltavo.adtech.sdk.dynamicpromo

import com.veltavo.player.common.events.ActiveRangeChangeEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ActiveRangeChangeFlowCollector(
    private val downstream: FlowCollector<ActiveRangeChangeEvent>,
) : FlowCollector<Pair<String, ActiveRangeChangeEvent>> {

    override suspend fun emit(value: Pair<String, ActiveRangeChangeEvent>) {
        downstream.emit(value.second)
    }
}
