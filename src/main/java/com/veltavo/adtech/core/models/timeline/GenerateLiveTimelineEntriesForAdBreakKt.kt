/*
 * Builds the live-timeline entries for one ad break: a break START, then each linear ad's START,
 * surviving quartiles and COMPLETE, then a break COMPLETE. Unlike buildAdTimelineEntries, each ad
 * is placed at its own timeOffset, and quartiles are measured against the untrimmed duration and
 * dropped when they fall at or past the trimmed end. typeIndex is counted across breaks of the
 * same type in the whole list. Trigger times are shifted by one-ms ticks so entries sharing a
 * stream position fire with START before COMPLETE.
 */
package com.veltavo.adtech.core.models.timeline

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.toContentPosition
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd
import java.util.concurrent.TimeUnit

/**
 * The n-th quartile (n = 1 to 3) sits at n times this share of the ad's original duration.
 */
const val AD_QUARTILE_PERCENT = 0.25

/**
 * One-ms step used to separate trigger times at shared boundaries.
 */
private val tick = Playback.Duration(1L, TimeUnit.MILLISECONDS)

/**
 * Generate a set of timeline entries for an ad break in a live timeline.
 * 
 * @param adBreaks The full list of ad breaks in the live timeline.
 * @param breakIndex The index of the ad break for which timeline entries are requested.
 */
fun generateLiveTimelineEntriesForAdBreak(
    adBreaks: List<AdBreak>,
    breakIndex: Int
): List<TimelineEntry> {
    // Throws if breakIndex is out of range; contentPosition is worked out once and shared by every
    // entry in this break.
    val adBreak = adBreaks[breakIndex]
    val contentPosition = adBreak.timeOffset.toContentPosition(adBreaks)

    val adBreakStartEntry = makeAdBreakEntry(
        adBreak = adBreak,
        breakIndex = breakIndex,
        adBreaks = adBreaks,
        contentPosition = contentPosition,
        action = TimelineEntry.AdBreakEntry.Action.START,
        timeOffset = adBreak.timeOffset,
        entryPosition = adBreak.timeOffset,
    )

    val adEntries = adBreak.linearAds.flatMapIndexed { adIndge, ad ->
        generateTimelineEntriesForAd(
            ad = ad,
            adBreaks = adBreaks,
            adIndexInBreak = adIndge,
            breakIndex = breakIndex,
            contentPosition = contentPosition,
        )
    }

    // The break COMPLETE keeps the break's end as its stream position but triggers one tick
    // earlier.
    val breakCompleteEntryPosition = adBreak.timeOffset + adBreak.duration
    val adBreakCompleteEntry = makeAdBreakEntry(
        adBreak = adBreak,
        breakIndex = breakIndex,
        adBreaks = adBreaks,
        contentPosition = contentPosition,
        action = TimelineEntry.AdBreakEntry.Action.COMPLETE,
        timeOffset = breakCompleteEntryPosition,
        entryPosition = breakCompleteEntryPosition - tick,
    )

    return listOf(adBreakStartEntry) + adEntries + listOf(adBreakCompleteEntry)
}

/**
 * timeOffset becomes the entry's streamPosition and entryPosition becomes its triggerTime.
 */
private fun makeAdBreakEntry(
    adBreak: AdBreak,
    breakIndex: Int,
    adBreaks: List<AdBreak>,
    contentPosition: Playback.Position,
    action: TimelineEntry.AdBreakEntry.Action,
    timeOffset: Playback.Position,
    entryPosition: Playback.Position
) = TimelineEntry.AdBreakEntry(
    action = action,
    adBreakIndex = breakIndex,
    typeIndex = getTypeIndex(breakIndex, adBreaks),
    adsTotalInBreak = adBreak.linearAds.size,
    adBreak = adBreak,
    streamPosition = timeOffset,
    contentPosition = contentPosition,
    triggerTime = entryPosition
)

private fun generateTimelineEntriesForAd(
    ad: LinearAd,
    adBreaks: List<AdBreak>,
    adIndexInBreak: Int,
    breakIndex: Int,
    contentPosition: Playback.Position,
): List<TimelineEntry> {
    val adBreak = adBreaks[breakIndex]
    // The ad's own timeOffset is used rather than a sum of earlier ad durations, so positions
    // follow whatever offsets the ads carry.
    val adStartTime = ad.timeOffset

    val startEventAdjustment =
        if (adIndexInBreak == 0) {
            // First ad in a break - place START event 1ms after start
            tick
        } else {
            Playback.Duration(0L)
        }

    val completeEventAdjustment = if (adIndexInBreak == adBreak.linearAds.size - 1) {
        // For the last ad in a break, place COMPLETE event 2ms
        // before the end
        tick + tick
    } else {
        tick
    }

    val startTimeOffset = adStartTime + startEventAdjustment
    // For a 10000 ms ad at 50000 ms, COMPLETE triggers at 59999, or at 59998 if it is the last in
    // the break, ahead of the break COMPLETE at end minus one tick.
    val endTimeOffset = adStartTime + ad.duration - completeEventAdjustment
    val adStartEntry = makeAdEntry(
        breakIndex = breakIndex,
        adIndexInBreak = adIndexInBreak,
        ad = ad,
        adBreak = adBreak,
        contentPosition = contentPosition,
        action = TimelineEntry.AdEntry.Action.START,
        timeOffset = adStartTime,
        entryTimeOffset = startTimeOffset,
    )

    // Quartiles follow the ad's length before trimming. With none recorded, the current duration
    // is used, so all three survive for any positive duration.
    val originalDuration = ad.originalDurationBeforeTrimming ?: ad.duration
    val quartileEntries = listOf(
        TimelineEntry.AdEntry.Action.FIRST_QUARTILE,
        TimelineEntry.AdEntry.Action.MIDPOINT,
        TimelineEntry.AdEntry.Action.THIRD_QUARTILE,
    ).mapIndexedNotNull { index, action ->
        val quartileOffset = adStartTime + (originalDuration * AD_QUARTILE_PERCENT * (index + 1))
        // Original 20000 ms trimmed to 12000 ms at offset 0 gives 5000, 10000 and 15000; 15000 is
        // at or past 12000, so THIRD_QUARTILE is dropped. A zero duration drops all three.
        if (quartileOffset >= ad.timeOffset + ad.duration) {
            null
        } else {
            makeAdEntry(
                breakIndex = breakIndex,
                adIndexInBreak = adIndexInBreak,
                ad = ad,
                adBreak = adBreak,
                contentPosition = contentPosition,
                action = action,
                timeOffset = quartileOffset,
                entryTimeOffset = quartileOffset,
            )
        }
    }

    val adCompleteEntry = makeAdEntry(
        breakIndex = breakIndex,
        adIndexInBreak = adIndexInBreak,
        ad = ad,
        adBreak = adBreak,
        contentPosition = contentPosition,
        action = TimelineEntry.AdEntry.Action.COMPLETE,
        timeOffset = adStartTime + ad.duration,
        entryTimeOffset = endTimeOffset,
    )

    // The order is START, the remaining quartiles in ascending position, then COMPLETE.
    return listOf(
        adStartEntry,
        *quartileEntries.toTypedArray(),
        adCompleteEntry,
    )
}

private fun makeAdEntry(
    breakIndex: Int,
    adIndexInBreak: Int,
    ad: LinearAd,
    adBreak: AdBreak,
    contentPosition: Playback.Position,
    action: TimelineEntry.AdEntry.Action,
    timeOffset: Playback.Position,
    entryTimeOffset: Playback.Position
) = TimelineEntry.AdEntry(
    action = action,
    adBreakIndex = breakIndex,
    adIndexInBreak = adIndexInBreak,
    ad = ad,
    adBreak = adBreak,
    streamPosition = timeOffset,
    contentPosition = contentPosition,
    triggerTime = entryTimeOffset
)

/**
 * Returns the break's position among breaks of the same type, in list order; for types A, B, A the
 * third break gets index 1.
 */
internal fun getTypeIndex(breakIndex: Int, adBreaks: List<AdBreak>): Int {
    val adBreak = adBreaks[breakIndex]
    val breaksWithSameType = adBreaks
        .groupBy { it.type }[adBreak.type]

    // adBreak type and index are guaranteed to exist so
    // method should never return null
    return breaksWithSameType?.indexOf(adBreak) ?: -1
}
