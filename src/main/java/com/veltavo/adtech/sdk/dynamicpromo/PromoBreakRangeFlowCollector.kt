/*
 * Forwards an event only when its range's parent is a PromoBreakRange, dropping all others.
 */
package com.veltavo.adtech.sdk.dynamicpromo

import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.models.timeline.PromoBreakRange
import kotlinx.coroutines.flow.FlowCollector

internal class PromoBreakRangeFlowCollector(
    private val downstream: FlowCollector<ActiveRangeChangeEvent>,
) : FlowCollector<ActiveRangeChangeEvent> {

    override suspend fun emit(value: ActiveRangeChangeEvent) {
        // An is check is false for null, so an event whose range has no parent is dropped as well.
        if (value.range.parent is PromoBreakRange) {
            downstream.emit(value)
        }
    }
}
