/*
 * Expands one ad break into a flat timeline: a break START entry, then each linear ad's five
 * entries from buildAdTimelineEntries in list order, then a break COMPLETE entry. The break START
 * triggers breakTriggerTimeOffset ms after timeOffset, and that offset is passed on so the first
 * ad's START triggers one ms later. With no linear ads, only the two break entries are returned.
 */
package com.veltavo.adtech.core.models.timeline

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.AdBreak
import java.util.concurrent.TimeUnit

fun AdBreak.toTimelineEntries(
    breakIndex: Int,
    contentPosition: Playback.Position,
    breakTriggerTimeOffset: Long = 0L,
): List<TimelineEntry> {
    // For a break at 5000 ms lasting 30000 ms, break COMPLETE sits at 35000 but triggers at 34999,
    // one ms after the last ad's COMPLETE when the ads fill the break.
    return listOf(
        TimelineEntry.AdBreakEntry(
            action = TimelineEntry.AdBreakEntry.Action.START,
            adBreakIndex = breakIndex,
            typeIndex = typeIndex,
            adsTotalInBreak = linearAds.size,
            adBreak = this,
            streamPosition = timeOffset,
            contentPosition = contentPosition,
            triggerTime = timeOffset + Playback.Duration(breakTriggerTimeOffset, TimeUnit.MILLISECONDS)
        )
    ) +
        linearAds.mapIndexed { index, _ ->
            buildAdTimelineEntries(
                adBreak = this,
                adIndexInBreak = index,
                breakIndex = breakIndex,
                contentPosition = contentPosition,
                adBreakStartTriggerTimeOffset = breakTriggerTimeOffset
            )
        }.flatten() +
        listOf(
            TimelineEntry.AdBreakEntry(
                action = TimelineEntry.AdBreakEntry.Action.COMPLETE,
                adBreakIndex = breakIndex,
                typeIndex = typeIndex,
                adsTotalInBreak = linearAds.size,
                adBreak = this,
                streamPosition = timeOffset + duration,
                contentPosition = contentPosition,
                triggerTime = timeOffset + duration - Playback.Duration(1L, TimeUnit.MILLISECONDS)
            )
        )
}
