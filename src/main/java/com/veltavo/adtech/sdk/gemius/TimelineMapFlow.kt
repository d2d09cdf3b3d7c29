/*
 * Turns a flow of timeline update events into a flow of timelines; every collect call collects
 * upstream afresh through a TimelineMapCollector.
 */
package com.veltavo.adtech.sdk.gemius

import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.timeline.Timeline
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TimelineMapFlow(
    private val upstream: Flow<TimelineUpdatedEvent>
) : Flow<Timeline> {
    override suspend fun collect(collector: FlowCollector<Timeline>) {
        upstream.collect(TimelineMapCollector(collector))
    }
}
