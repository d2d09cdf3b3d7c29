/*
 * Unwraps each active-range change event into its range for a downstream collector.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.player.common.events.RangeChangeEvent
import com.veltavo.player.common.models.timeline.LeafRange
import kotlinx.coroutines.flow.FlowCollector

internal class ActiveRangeCollector(
    private val flow: FlowCollector<LeafRange>,
) : FlowCollector<RangeChangeEvent> {

    override suspend fun emit(event: RangeChangeEvent) {
        // Any other RangeChangeEvent subtype fails this cast with ClassCastException.
        flow.emit((event as RangeChangeEvent.ActiveRangeChangeEvent).range)
    }
}
