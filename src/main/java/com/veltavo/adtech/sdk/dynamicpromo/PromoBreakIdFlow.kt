/*
 * Tags each active range change event with a promo break id, turning a flow of events into a flow
 * of id and event pairs.
 */
package com.veltavo.adtech.sdk.dynamicpromo

import com.veltavo.player.common.events.ActiveRangeChangeEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PromoBreakIdFlow(
    private val upstream: Flow<ActiveRangeChangeEvent>,
) : Flow<Pair<String, ActiveRangeChangeEvent>> {

    override suspend fun collect(collector: FlowCollector<Pair<String, ActiveRangeChangeEvent>>) {
        PromoBreakIdFlowCollector(collector).let { upstream.collect(it) }
    }
}
