/*
 * Keys each event by the id of the ad break data held by its range's parent.
 */
package com.veltavo.adtech.sdk.dynamicpromo

import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.models.timeline.PromoBreakRange
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import kotlinx.coroutines.flow.FlowCollector

internal class PromoBreakIdFlowCollector(
    private val downstream: FlowCollector<Pair<String, ActiveRangeChangeEvent>>,
) : FlowCollector<ActiveRangeChangeEvent> {

    override suspend fun emit(value: ActiveRangeChangeEvent) {
        // The cast throws unless the parent is a PromoBreakRange, ending collection with that
        // exception; PromoBreakRangeFlow lets through only events meeting this condition.
        val adBreakData: AdBreakData = (value.range.parent as PromoBreakRange).getData()
        downstream.emit(adBreakData.id to value)
    }
}
