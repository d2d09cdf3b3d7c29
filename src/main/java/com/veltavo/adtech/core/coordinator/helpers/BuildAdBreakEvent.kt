/*
 * Turns a timeline ad-break entry into a pod event. The entry's break, its ad count, its indices
 * and the break duration join the caller's coordinator data in one payload. The stream state,
 * stamped with the entry's trigger time, forms the other payload, and the entry's action picks a
 * start or an end event.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.models.timeline.TimelineEntry.AdBreakEntry.Action.COMPLETE
import com.veltavo.adtech.core.models.timeline.TimelineEntry.AdBreakEntry.Action.START
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdBreakEvent.PodEnded
import com.veltavo.adtech.core.modules.events.AdBreakEvent.PodStarted
import com.veltavo.adtech.core.modules.events.AdBreakEventData
import com.veltavo.adtech.core.modules.events.CoordinatorEventData
import com.veltavo.adtech.core.modules.events.StreamEventData

internal fun buildAdBreakEvent(
    coordinatorEventData: CoordinatorEventData,
    adBreakEntry: TimelineEntry.AdBreakEntry,
    streamState: StreamState
): AdBreakEvent {

    val adBreakData = AdBreakEventData(
        coordinatorEventData,
        adBreakEntry.adBreak,
        adBreakEntry.adsTotalInBreak,
        adBreakEntry.adBreakIndex,
        adBreakEntry.adBreak.duration,
        adBreakEntry.typeIndex
    )

    val streamData = StreamEventData(
        streamState,
        adBreakEntry.triggerTime
    )

    // With no else branch, adding an action to the enum stops compilation here until the new
    // action is mapped.
    return when (adBreakEntry.action) {
        START -> PodStarted(adBreakData, streamData)
        COMPLETE -> PodEnded(adBreakData, streamData)
    }
}
