/*
 * Wraps an upstream flow of active-range change events and passes on only those whose range is a
 * TargetedPromoRange or a ChapterRange. Each collection collects the upstream once through a
 * private collector, which forwards matching events in upstream order and drops the rest without
 * keeping any state between events.
 */
package com.veltavo.adtech.sdk.dynamicpromo

import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.models.timeline.ChapterRange
import com.veltavo.player.common.models.timeline.TargetedPromoRange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PromoRangeFilter(
    private val upstream: Flow<ActiveRangeChangeEvent>
) : Flow<ActiveRangeChangeEvent> {

    override suspend fun collect(collector: FlowCollector<ActiveRangeChangeEvent>) {

        upstream.collect(Collector(collector))
    }

    private class Collector(
        private val downstream: FlowCollector<ActiveRangeChangeEvent>
    ) : FlowCollector<ActiveRangeChangeEvent> {

        override suspend fun emit(value: ActiveRangeChangeEvent) {
            // The check is on the event's range, not on the event itself, so any other range type,
            // including a null range, is dropped silently.
            if (value.range is TargetedPromoRange || value.range is ChapterRange) {
                downstream.emit(value)
            }
        }
    }
}
