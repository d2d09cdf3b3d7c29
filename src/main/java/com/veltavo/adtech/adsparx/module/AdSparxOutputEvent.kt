/*
 * Models the two events the AdSparx module emits: a live timeline update holding forecast entries,
 * ad breaks and at most one ticket stub ad, and an API-response error that exposes the StreamTime
 * and StreamMetadata members of the objects it is built with.
 */
package com.veltavo.adtech.adsparx.module

import com.veltavo.adtech.core.models.StreamMetadata
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.veltavo.adtech.core.models.timeline.LiveTimelineInfo
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.modules.events.AdModuleEvent
import com.veltavo.adtech.core.modules.events.ErrorOutputEvent
import com.veltavo.adtech.core.modules.events.StreamTime
import com.veltavo.adtech.core.modules.events.TimelineInfoModuleOutputEvent

sealed class AdSparxOutputEvent : AdModuleEvent {
    data class LiveTimelineUpdate(
        override val forecastTimeline: List<TimelineEntry> = emptyList(),
        override val adBreaks: List<AdBreak> = emptyList(),
        override val ticketStubAd: TicketStubAd? = null,
    ) : AdSparxOutputEvent(), TimelineInfoModuleOutputEvent, LiveTimelineInfo {
        /**
         * Reports only the list sizes and whether a ticket stub ad is present, so logging an
         * update stays short however many entries it holds.
         */
        override fun toString(): String =
            "${LiveTimelineUpdate::class.simpleName ?: "LiveTimelineUpdate"}(" +
                "forecastTimeline=${forecastTimeline.size}, " +
                "adBreaks=${adBreaks.size}, " +
                "hasTicketStubAd=${ticketStubAd != null})"
    }

    class Error(
        override val message: String,
        val streamTime: StreamTime,
        coordinatorContext: StreamMetadata,
    ) : AdSparxOutputEvent(),
        ErrorOutputEvent,
        StreamTime by streamTime,
        StreamMetadata by coordinatorContext {
        /**
         * Fixed for every instance, whatever the message.
         */
        override val type: ErrorOutputEvent.ErrorType
            get() = ErrorOutputEvent.ErrorType.API_RESPONSE
    }
}
