/*
 * Pairs a timeline with an optional trigger time cap; the empty instance has no cap and exposes
 * the forecast and ad breaks of the empty timeline.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.modules.events.SetTriggerTimeCutoff

/**
 * Interface that represents an empty or valid [TimelineInfo] with trigger time cap information.
 */
interface TimelineState : TimelineInfo, SetTriggerTimeCutoff {
    val timelineInfo: TimelineInfo

    companion object {
        val empty: TimelineState =
            object : TimelineState {
                override val triggerTimeCap: Playback.Position? = null
                override val timelineInfo: TimelineInfo = TimelineInfo.empty
                // Read from timelineInfo during initialization, so timelineInfo must stay declared
                // above these; reordering would read it before it is set.
                override val forecastTimeline: List<TimelineEntry> = timelineInfo.forecastTimeline
                override val adBreaks: List<AdBreak> = timelineInfo.adBreaks
            }
    }
}
