/*
 * Internal TimelineInfo that returns the timeline and breaks it was constructed with.
 */
package com.veltavo.adtech.core.models.timeline

import com.veltavo.adtech.core.models.ads.AdBreak

internal class TimelineInfoImpl(
    override val forecastTimeline: List<TimelineEntry>,
    override val adBreaks: List<AdBreak>
) : TimelineInfo
