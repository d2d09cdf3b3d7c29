/*
 * Passes on only the active-range events whose range is a TargetedPromoRange, keeping upstream
 * order; every other event is dropped without any signal downstream.
 */
package com.veltavo.adtech.sdk.dynamicpromo

import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.models.timeline.TargetedPromoRange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TargetedPromoRangeFilter(
    private val upstream: Flow<ActiveRangeChangeEvent>
) : Flow<ActiveRangeChangeEvent> {

    override suspend fun collect(collector: FlowCollector<ActiveRangeChangeEvent>) {
        upstream.collect { event ->
            if (event.range is TargetedPromoRange) {
                collector.emit(event)
            }
        }
    }
}
