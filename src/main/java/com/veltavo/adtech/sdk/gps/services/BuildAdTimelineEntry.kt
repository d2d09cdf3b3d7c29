/*
 * Turns a raw GPS ad event into a timeline ad entry holding the break and the linear ad it points
 * to. The two-argument overload returns null for an action that no enum value matches. The
 * three-argument one takes the action ready-made, so other builders can reuse it. Out-of-range
 * break or ad indices fall back to placeholders, while a missing break or ad index throws from the
 * non-null assertions.
 */
package com.veltavo.adtech.sdk.gps.services

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.models.timeline.getTypeIndex
import com.ralranex.gmss.models.GpsTimelineEntry

internal fun buildAdTimelineEntry(
    rawEntry: GpsTimelineEntry,
    adBreaks: List<AdBreak>
): TimelineEntry.AdEntry? {
    val eventActions = TimelineEntry.AdEntry.Action.values()
    val eventAction = eventActions.firstOrNull { it.action == rawEntry.event.action }
    // No entry for an action that isn't known.
    return eventAction?.let { buildAdTimelineEntry(rawEntry, adBreaks, it) }
}

internal fun buildAdTimelineEntry(
    rawEntry: GpsTimelineEntry,
    adBreaks: List<AdBreak>,
    action: TimelineEntry.AdEntry.Action
): TimelineEntry.AdEntry {
    val indexOfAdBreak = rawEntry.event.adBreakIndex!!
    val indexOfAd = rawEntry.event.adIndexInBreak!!
    val rawAdBreak = extractAdBreakOrFallback(rawEntry, adBreaks, indexOfAdBreak)
    val linearAd = extractLinearAdOrFallback(rawAdBreak, indexOfAd)
    val streamPosition = Playback.Position(rawEntry.time.streamPosition)
    val contentPosition = Playback.Position(rawEntry.time.contentPosition)
    val timestampTrigger = Playback.Position(rawEntry.triggerTime)
    return TimelineEntry.AdEntry(
        action = action,
        adBreakIndex = indexOfAdBreak,
        adIndexInBreak = indexOfAd,
        ad = linearAd,
        adBreak = rawAdBreak,
        streamPosition = streamPosition,
        contentPosition = contentPosition,
        triggerTime = timestampTrigger
    )
}

private fun extractAdBreakOrFallback(
    rawEntry: GpsTimelineEntry,
    adBreaks: List<AdBreak>,
    indexOfAdBreak: Int
): AdBreak {
    // The type index from getTypeIndex overwrites the break's own value; an index outside
    // adBreaks gives -1.
    val typeIndex = if (indexOfAdBreak in adBreaks.indices) getTypeIndex(indexOfAdBreak, adBreaks) else -1
    val adBreak = if (indexOfAdBreak >= 0 && indexOfAdBreak < adBreaks.size) {
        adBreaks[indexOfAdBreak]
    } else {
        emptyAdBreakFromTimelineEntry(rawEntry, indexOfAdBreak)
    }.copy(typeIndex = typeIndex)
    return adBreak
}

private fun extractLinearAdOrFallback(rawAdBreak: AdBreak, indexOfAd: Int): LinearAd {
    // Index 3 in a break with three ads is out of range and takes the placeholder.
    val linearAd = if (indexOfAd >= 0 && indexOfAd < rawAdBreak.linearAds.size) {
        rawAdBreak.linearAds[indexOfAd]
    } else {
        // Placeholder ad with zero duration and the break's time offset, which for a placeholder
        // break is also zero.
        LinearAd(Playback.Duration(0L), rawAdBreak.timeOffset)
    }
    return linearAd
}
