/*
 * Extends the timeline contract with video-on-demand extras. Only chapters must be supplied;
 * non-linear ad breaks default to an empty list and branded content, pause ad and ticket stub ad
 * default to null.
 */
package com.veltavo.adtech.core.models.timeline

import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.BrandedContent
import com.veltavo.adtech.core.models.ads.Chapter
import com.veltavo.adtech.core.models.ads.NonLinearAdBreak
import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.core.models.ads.TicketStubAd

interface VodTimelineInfo: TimelineInfo {
    val nonLinearAdBreaks: List<NonLinearAdBreak> get() = emptyList()
    val chapters: List<Chapter>
    val brandedContent: BrandedContent? get() = null
    val pauseAd: PauseAd? get() = null
    val ticketStubAd : TicketStubAd? get() = null


    companion object {

        /**
         * A shared placeholder in which all three required lists are empty and every other member
         * keeps its empty or null default.
         */
        val empty: VodTimelineInfo = object : VodTimelineInfo {
            override val forecastTimeline = emptyList<TimelineEntry>()
            override val adBreaks = emptyList<AdBreak>()
            override val chapters = emptyList<Chapter>()
        }
    }
}
