/*
 * Adapts a Position collector: every playhead it receives is wrapped in an AdClicked event and
 * forwarded to the downstream collector.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.plugin

import com.veltavo.adtech.sdk.ssaibeaconing.plugin.BeaconsTracker.AdEvent.AdClicked
import com.ralranex.adtech.common.Position
import kotlinx.coroutines.flow.FlowCollector

class AdClickedCollector(private val downstream: FlowCollector<AdClicked>) : FlowCollector<Position> {
    override suspend fun emit(value: Position) {
        downstream.emit(AdClicked(value))
    }
}
