/*
 * Maps one ad entry from the timeline to an ad tracking event. The ad, its break, both indices and
 * the ad's duration are bundled with the coordinator data. Stream state is paired with the entry's
 * trigger time. The entry's action then picks one of five progress events, all built from the same
 * two payloads.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.models.timeline.TimelineEntry.AdEntry.Action.COMPLETE
import com.veltavo.adtech.core.models.timeline.TimelineEntry.AdEntry.Action.FIRST_QUARTILE
import com.veltavo.adtech.core.models.timeline.TimelineEntry.AdEntry.Action.MIDPOINT
import com.veltavo.adtech.core.models.timeline.TimelineEntry.AdEntry.Action.START
import com.veltavo.adtech.core.models.timeline.TimelineEntry.AdEntry.Action.THIRD_QUARTILE
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.AdEvent.AdEnded
import com.veltavo.adtech.core.modules.events.AdEvent.AdFirstQuartile
import com.veltavo.adtech.core.modules.events.AdEvent.AdMidPoint
import com.veltavo.adtech.core.modules.events.AdEvent.AdStarted
import com.veltavo.adtech.core.modules.events.AdEvent.AdThirdQuartile
import com.veltavo.adtech.core.modules.events.AdEventData
import com.veltavo.adtech.core.modules.events.CoordinatorEventData
import com.veltavo.adtech.core.modules.events.StreamEventData

internal fun buildAdEvent(
    coordinatorEventData: CoordinatorEventData,
    adEntry: TimelineEntry.AdEntry,
    streamState: StreamState
): AdEvent {

    // The duration comes from the single ad rather than from its break, so the payload carries the
    // length of that one ad.
    val adData = AdEventData(
        coordinatorEventData,
        adEntry.ad,
        adEntry.adBreak,
        adEntry.adIndexInBreak,
        adEntry.adBreakIndex,
        adEntry.ad.duration
    )

    val streamData = StreamEventData(
        streamState,
        adEntry.triggerTime
    )

    // The five actions map one to one onto start, first quartile, midpoint, third quartile and
    // end, and an action added later breaks compilation here until it is mapped.
    return when (adEntry.action) {
        START -> AdStarted(adData, streamData)
        FIRST_QUARTILE -> AdFirstQuartile(adData, streamData)
        MIDPOINT -> AdMidPoint(adData, streamData)
        THIRD_QUARTILE -> AdThirdQuartile(adData, streamData)
        COMPLETE -> AdEnded(adData, streamData)
    }
}
