package com.veltavo.adtech.core.models.timeline

import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.TicketStubAd

public interface LiveTimelineInfo : TimelineInfo {

    /**
     * If the Live stream has a ticket stub ad available
     * then this property will contain it's details.
     *
     * A return value of null means no ticket stub ad.
     */
    public val ticketStubAd: TicketStubAd? get() = null

    public companion object {
        /**
         * Has no entries and no breaks, and ticketStubAd stays at its default of null.
         */
        public val empty: LiveTimelineInfo = object : LiveTimelineInfo {
            override val forecastTimeline: List<TimelineEntry> = emptyList()
            override val adBreaks: List<AdBreak> = emptyList()
        }
    }
}
