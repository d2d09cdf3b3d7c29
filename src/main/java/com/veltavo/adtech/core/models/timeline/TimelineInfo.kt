/*
 * Exposes a stream's forecast event timeline and its ad breaks, with a shared empty instance.
 */
package com.veltavo.adtech.core.models.timeline

import com.veltavo.adtech.core.models.ads.AdBreak

public interface TimelineInfo {

    /**
     * An event timeline.
     */
    public val forecastTimeline: List<TimelineEntry>

    /**
     * The advert breaks for the stream.
     */
    public val adBreaks: List<AdBreak>

    public companion object {

        // Shared placeholder whose timeline and break lists are both empty.
        public val empty: TimelineInfo = object : TimelineInfo {
            override val forecastTimeline: List<TimelineEntry> = emptyList()
            override val adBreaks: List<AdBreak> = emptyList()
        }
    }
}
