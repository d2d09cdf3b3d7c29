/*
 * An AdModuleEvent that is also TimelineInfo; implementers must supply both the ad break list and
 * the forecast timeline entries.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.models.timeline.TimelineInfo

interface TimelineInfoModuleOutputEvent : AdModuleEvent, TimelineInfo {
    override val adBreaks: List<AdBreak>
    override val forecastTimeline: List<TimelineEntry>
}
