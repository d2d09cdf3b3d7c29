/*
 * Turns a raw GPS ad break event into a timeline ad break entry, finding the break by its index in
 * the parsed break list. An index outside the list doesn't fail: the entry gets a placeholder
 * break built from the event's stream position, with a type index of -1. A missing break index, a
 * missing ads total or an unrecognised action throws a NullPointerException from the non-null
 * assertions.
 */
package com.veltavo.adtech.sdk.gps.services

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.ralranex.gmss.models.GpsTimelineEntry

internal fun buildAdBreakTimelineEntry(
    rawEntry: GpsTimelineEntry,
    adBreaks: List<AdBreak>
): TimelineEntry.AdBreakEntry {
    val index = rawEntry.event.adBreakIndex!!
    // Null when index is outside adBreaks.
    val adBreak = adBreaks.getOrNull(index)
    // Position of this break among the breaks of the same type. For types A, B, B and index 2, the
    // B group holds two breaks and the result is 1.
    val typeIndex = adBreak?.let { found -> adBreaks.groupBy { it.type }[found.type]?.indexOf(found) } ?: -1
    val events = TimelineEntry.AdBreakEntry.Action.values()
    val event = events.firstOrNull { it.action == rawEntry.event.action }!!
    val adsInBreak = rawEntry.event.adsTotalInBreak!!

    // Same bounds test as getOrNull above, so adBreak and adBreakItem differ only when the index
    // is out of range.
    val adBreakItem = if (index >= 0 && index < adBreaks.size) {
        val adBreakValue = adBreaks[index]
        adBreakValue
    } else {
        emptyAdBreakFromTimelineEntry(rawEntry, index)
    }
    val streamPositionTyped = Playback.Position(rawEntry.time.streamPosition)
    val contentPositionTyped = Playback.Position(rawEntry.time.contentPosition)
    val triggerTimeTyped = Playback.Position(rawEntry.triggerTime)

    return TimelineEntry.AdBreakEntry(
        action = event,
        adBreakIndex = index,
        typeIndex = typeIndex,
        adsTotalInBreak = adsInBreak,
        adBreak = adBreakItem,
        streamPosition = streamPositionTyped,
        contentPosition = contentPositionTyped,
        triggerTime = triggerTimeTyped
    )
}

/**
 * Returns a quasi-default AdBreak object that
 * is used as a fallback in situations where the GPS response
 * does not contain the data needed to construct a full AdBreak.
 */
internal fun emptyAdBreakFromTimelineEntry(rawEntry: GpsTimelineEntry, breakIndex: Int): AdBreak {
    // Placeholder ids embed the requested index, so index 7 gives unknown-7 and unknown-type-7.
    val adBreakId = "unknown-$breakIndex"
    val timeOffset = Playback.Duration(0)
    val streamPosition = Playback.Position(rawEntry.time.streamPosition)
    val adBreakType = AdBreak.AdBreakType.UNKNOWN
    val clickthrough = AdBreak.Events(emptyList(), emptyList())
    val linearAds = emptyList<LinearAd>()
    val typeIndex = -1
    val isWrapper = false
    val platform = "unknown"
    val adBreakName = "unknown-type-$breakIndex"
    return AdBreak(
        platform,
        adBreakId,
        linearAds,
        timeOffset,
        streamPosition,
        adBreakType,
        adBreakName,
        clickthrough,
        typeIndex,
        isWrapper
    )
}
