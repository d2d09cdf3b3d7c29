package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.common

import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.timeline.RangeBuilder
import com.veltavo.player.common.models.timeline.extensions.isZero
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxAdBreak
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxLinearAd
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxTimelineEntry

/**
 * Appends timeline ranges for all Promos found in AdSparx timeline events.
 * This action looks at the event entry and finds the ads related to that
 * ad break.
 *
 * Ad breaks and ads with a zero duration are skipped.
 */
internal fun RangeBuilder.TimelineBuilder.buildPromoBreaksFromAdSparxAdBreaks(
    entry: AdSparxTimelineEntry,
    adSparxAdBreaks: List<AdSparxAdBreak>
) {
    val adBreakIndex = entry.event.adBreakIndex

    // A promo break is built only for the start event of an ad break. A null index, an end event
    // or an index past the last entry of adSparxAdBreaks adds nothing.
    if (entry.event.isAdBreak() &&
        entry.event.isStart() &&
        adBreakIndex != null &&
        adBreakIndex <= adSparxAdBreaks.size - 1
    ) {
        val adSparxAdBreak = adSparxAdBreaks[adBreakIndex]
        val duration = Duration(adSparxAdBreak.duration)
        // A zero-length break is skipped, and its ads are never built.
        if (!duration.isZero()) {
            promoBreak(
                startTimeMs = StreamTime(adSparxAdBreak.timeOffset),
                durationMs = duration,
                getData = { adSparxAdBreak.getAdBreakData() },
                createChildren = {
                    it.buildTargetedPromosFromPromoBreak(adSparxAdBreak)
                }
            )
        }
    }
}

private fun RangeBuilder.PromoBreakBuilder.buildTargetedPromosFromPromoBreak(
    adSparxAdBreak: AdSparxAdBreak
) {
    // Each ad starts where the previous one ends. With timeOffset 100 and ad durations 10 and 20,
    // the offsets are 100, 110 and 130. The last value is the break end and is never read.
    val adSparxLinearAds = adSparxAdBreak.ads
    // The start time of each creative is calculated from the time offset
    // of the break and the durations of the ads before it

    val offsetsFromBreakStartSeconds =
        adSparxLinearAds
            // Add an item to the list so it starts with the break's time offset
            .runningFold(adSparxAdBreak.timeOffset) {
                    accumulator: Number, element: AdSparxLinearAd ->
                (accumulator.toDouble() + element.duration)
            }

    // We use the index to track the ad index since we have a list that retains the order of the
    // ads within the playlist file
    adSparxLinearAds.forEachIndexed { index, linearAd ->
        val duration = Duration(linearAd.duration)
        // A zero-length ad is skipped but keeps its index. It adds nothing to the offsets, so
        // later ads keep their start times.
        if (!duration.isZero()) {
            targetedPromo(
                startTimeMs = StreamTime(offsetsFromBreakStartSeconds[index].toDouble()),
                durationMs = duration,
                index = index,
                getData = { linearAd.getLinearAdData() }
            )
        }
    }
}
