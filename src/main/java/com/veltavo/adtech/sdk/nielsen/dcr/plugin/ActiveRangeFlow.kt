/*
 * A cold flow of ranges: each collect call collects upstream anew, wrapping the caller's collector
 * in ActiveRangeCollector.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.player.common.events.RangeChangeEvent
import com.veltavo.player.common.models.timeline.LeafRange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ActiveRangeFlow(
    private val upstream: Flow<RangeChangeEvent>,
) : Flow<LeafRange> {

    override suspend fun collect(collector: FlowCollector<LeafRange>) {
        upstream.collect(ActiveRangeCollector(collector))
    }
}
