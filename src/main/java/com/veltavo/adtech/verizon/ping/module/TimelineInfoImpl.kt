package com.veltavo.adtech.verizon.ping.module

import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.models.timeline.TimelineInfo

/**
 * A plain implementation of [TimelineInfo] holding the given lists.
 */
internal class TimelineInfoImpl(
    override val forecastTimeline: List<TimelineEntry>,
    override val adBreaks: List<AdBreak>
) : TimelineInfo
