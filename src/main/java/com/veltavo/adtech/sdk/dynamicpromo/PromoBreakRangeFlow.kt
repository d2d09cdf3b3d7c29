/*
 * Narrows active range change events to those whose range sits under a promo break, checking each
 * event in a collector built per collect call.
 */
package com.veltavo.adtech.sdk.dynamicpromo

import com.veltavo.player.common.events.ActiveRangeChangeEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PromoBreakRangeFlow(
    private val upstream: Flow<ActiveRangeChangeEvent>,
) : Flow<ActiveRangeChangeEvent> {

    override suspend fun collect(collector: FlowCollector<ActiveRangeChangeEvent>) {
        PromoBreakRangeFlowCollector(collector).let { upstream.collect(it) }
    }
}
