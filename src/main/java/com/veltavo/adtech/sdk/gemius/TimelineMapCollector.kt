/*
 * Unwraps each timeline update event and forwards only its timeline to the downstream collector,
 * dropping the rest of the event.
 */
package com.veltavo.adtech.sdk.gemius

import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.timeline.Timeline
import kotlinx.coroutines.flow.FlowCollector

class TimelineMapCollector(private val downstream: FlowCollector<Timeline>) :
    FlowCollector<TimelineUpdatedEvent> {
    override suspend fun emit(value: TimelineUpdatedEvent) {
        downstream.emit(value.timeline)
    }
}
