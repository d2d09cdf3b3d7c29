/*
 * Builds the click event sent to the modules when an ad overlay is clicked, pairing the current
 * ad, its break and its indices with stream event data stamped at the playhead.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.coordinator.events.LinearAdPlayerOverlayEvent
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.AdEventData
import com.veltavo.adtech.core.modules.events.AdState
import com.veltavo.adtech.core.modules.events.CoordinatorEventData
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.core.modules.events.StreamEventData

internal fun mapPlayerEventToAdEvent(
    event: LinearAdPlayerOverlayEvent,
    streamState: StreamState,
    coordinatorEventData: CoordinatorEventData,
): ModuleInputEvent? {
    // Returns null unless the timeline context is an AdState, so no event is produced while the
    // playhead is outside an ad.
    val currentAdState = streamState.timelineContext as? AdState ?: return null
    val duration = currentAdState.ad.duration
    val streamEventData = StreamEventData(
        time = streamState,
        triggerTime = streamState.streamPosition
    )
    val adState = AdEventData(
        coordinatorEventData,
        currentAdState.ad,
        currentAdState.adBreak,
        currentAdState.adIndexInBreak,
        currentAdState.adBreakIndex,
        duration
    )

    return when (event) {
        is LinearAdPlayerOverlayEvent.Click -> {
            AdEvent.AdClick(adState, streamEventData)
        }
    }
}
