/*
 * Merges newly reported ad breaks into the previous timeline and rebuilds a live timeline from the
 * result. updateTimelineWithNewBreaks drops new breaks whose ID matches a previous pre-roll and
 * returns null when none remain. Otherwise it sorts the old and new breaks by offset and passes
 * them to generateLiveTimelineFromAdBreaks, which builds the forecast entries and attaches the
 * first ticket stub ad.
 */
package com.veltavo.adtech.adsparx.module

import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.veltavo.adtech.core.models.ads.isPreRoll
import com.veltavo.adtech.core.models.timeline.LiveTimelineInfo
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.models.timeline.generateLiveTimelineEntries
import timber.log.Timber

internal fun updateTimelineWithNewBreaks(
    ticketStubAds: List<TicketStubAd>,
    newBreaks: List<AdBreak>,
    previousTimeline: TimelineInfo,
): LiveTimelineInfo? {
    val startLogger = Timber.Forest
    // Timber's tag applies only to the next logging call, which is why the tag is set again before
    // each message.
    startLogger.tag("AdSparxModule")
    startLogger.d(
        "Updating timeline with new ad breaks. " +
            "Count = ${newBreaks.size}",
    )

    val preRollBreakIds: Set<String> = previousTimeline.adBreaks
        .filter { it.isPreRoll() }
        .map { it.breakId }
        .toSet()

    // Only pre-roll IDs are excluded; a new break that repeats a previous non-pre-roll ID is kept
    // alongside the old one.
    val newNonPreRollBreaks = newBreaks
        .filter { it.breakId !in preRollBreakIds }

    if (newNonPreRollBreaks.isEmpty()) {
        val emptyLogger = Timber.Forest
        emptyLogger.tag("AdSparxModule")
        emptyLogger.d("No new breaks found in update after filtering out pre-rolls.")
        return null
    }

    // Example: previous breaks at offsets 0 and 600 plus a new break at 300 come out in the order
    // 0, 300, 600.
    val allValidBreaks = (previousTimeline.adBreaks + newNonPreRollBreaks)
        .sortedBy { it.timeOffset }

    val updateLogger = Timber.Forest
    updateLogger.tag("AdSparxModule")
    updateLogger.d(
        "AdSparx Updated Breaks: " +
            "${newNonPreRollBreaks.size} \n ${
                allValidBreaks.foldIndexed("") { index, acc, adBreak ->
                    "$acc${adBreak.breakId} : ${index} @ ${adBreak.timeOffset} " +
                        "(${adBreak.duration} long), "
                }
            }",
    )

    return generateLiveTimelineFromAdBreaks(ticketStubAds, allValidBreaks)
}

internal fun generateLiveTimelineFromAdBreaks(
    ticketStubAds: List<TicketStubAd>,
    nextAdBreaks: List<AdBreak>,
): LiveTimelineInfo {
    val timeline = generateLiveTimelineEntries(nextAdBreaks)

    return object : LiveTimelineInfo {
        override val forecastTimeline: List<TimelineEntry> = timeline
        override val adBreaks: List<AdBreak> = nextAdBreaks
        // Ticket stub ads after the first are ignored, and an empty list gives null.
        override val ticketStubAd: TicketStubAd? = ticketStubAds.firstOrNull()
    }
}
