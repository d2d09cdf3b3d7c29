/*
 * Builds the five timeline entries (START, three quartiles and COMPLETE) for one linear ad in a
 * break, placing each at the ad's start plus a fraction of its duration. START and COMPLETE
 * triggers are nudged by a few ms so that, alongside the break entries from toTimelineEntries,
 * entries at a shared boundary fire in a fixed order.
 */
package com.veltavo.adtech.core.models.timeline

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.AdBreak
import java.util.concurrent.TimeUnit

/**
 * These are fractions of the ad's duration, not percentages, and each quartile entry uses the same
 * value for stream position and trigger time.
 */
const val FIRST_QUARTILE_PERCENT = 0.25
const val MIDPOINT_PERCENT = 0.50
const val THIRD_QUARTILE_PERCENT = 0.75
/**
 * Extra ms added only to the first ad's START trigger, so it fires after the break START.
 */
private const val TRIGGER_TIME_OFFSET = 1L

internal fun buildAdTimelineEntries(
    adBreak: AdBreak,
    adIndexInBreak: Int,
    breakIndex: Int,
    contentPosition: Playback.Position,
    adBreakStartTriggerTimeOffset: Long = 0L,
): List<TimelineEntry> {
    // Throws IndexOutOfBoundsException when adIndexInBreak is not a valid index of linearAds.
    val ad = adBreak.linearAds[adIndexInBreak]
    // For ads of 10000 and 20000 ms in a break at 5000 ms, ad 1 starts at 15000; ad 0 starts at
    // 5000 because its sublist is empty.
    val adStartTime =
        adBreak.timeOffset + adBreak.linearAds.subList(0, adIndexInBreak)
            .fold(Playback.Duration(0L)) { total, linearAd -> linearAd.duration + total }
    val startEventAdjustment =
        if (adIndexInBreak == 0) adBreakStartTriggerTimeOffset + TRIGGER_TIME_OFFSET else 0L
    // The last ad completes 2 ms early, before the break COMPLETE at end minus 1 ms. Other ads
    // complete 1 ms early, before the next ad's START at that position.
    val completeEventAdjustment = if (adIndexInBreak == adBreak.linearAds.size - 1) -2L else -1L
    return listOf(
        TimelineEntry.AdEntry(
            action = TimelineEntry.AdEntry.Action.START,
            adBreakIndex = breakIndex,
            adIndexInBreak = adIndexInBreak,
            ad = ad,
            adBreak = adBreak,
            streamPosition = adStartTime,
            contentPosition = contentPosition,
            triggerTime = adStartTime + Playback.Duration(startEventAdjustment, TimeUnit.MILLISECONDS)
        ),
        TimelineEntry.AdEntry(
            action = TimelineEntry.AdEntry.Action.FIRST_QUARTILE,
            adBreakIndex = breakIndex,
            adIndexInBreak = adIndexInBreak,
            ad = ad,
            adBreak = adBreak,
            streamPosition = adStartTime + (ad.duration.times(FIRST_QUARTILE_PERCENT)),
            contentPosition = contentPosition,
            triggerTime = adStartTime + (ad.duration.times(FIRST_QUARTILE_PERCENT))
        ),
        TimelineEntry.AdEntry(
            action = TimelineEntry.AdEntry.Action.MIDPOINT,
            adBreakIndex = breakIndex,
            adIndexInBreak = adIndexInBreak,
            ad = ad,
            adBreak = adBreak,
            streamPosition = adStartTime + (ad.duration.times(MIDPOINT_PERCENT)),
            contentPosition = contentPosition,
            triggerTime = adStartTime + (ad.duration.times(MIDPOINT_PERCENT))
        ),
        TimelineEntry.AdEntry(
            action = TimelineEntry.AdEntry.Action.THIRD_QUARTILE,
            adBreakIndex = breakIndex,
            adIndexInBreak = adIndexInBreak,
            ad = ad,
            adBreak = adBreak,
            streamPosition = adStartTime + ad.duration.times(THIRD_QUARTILE_PERCENT),
            contentPosition = contentPosition,
            triggerTime = adStartTime + ad.duration.times(THIRD_QUARTILE_PERCENT)
        ),
        TimelineEntry.AdEntry(
            action = TimelineEntry.AdEntry.Action.COMPLETE,
            adBreakIndex = breakIndex,
            adIndexInBreak = adIndexInBreak,
            ad = ad,
            adBreak = adBreak,
            streamPosition = adStartTime + ad.duration,
            contentPosition = contentPosition,
            triggerTime = adStartTime + ad.duration + Playback.Duration(completeEventAdjustment, TimeUnit.MILLISECONDS)
        )
    )
}
