/*
 * Finds the timeline Range that a range-change signal refers to by searching two levels deep. It
 * takes the first top-level range containing the signal's time offset, then the first of that
 * range's children containing the same offset. Ads search ad-break ranges, targeted promos search
 * promo-break ranges, and chapters search the timeline's direct children.
 */
package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.sdk.compat.rangesignaling.CompatRangeChanged
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.extensions.getAdBreakRanges
import com.veltavo.player.common.models.timeline.extensions.getPromoBreakRanges

// Tolerance added to the position when matching it against range bounds
private const val EPSILON_TIME_MS = 30L

/**
 * Tests the half-open interval from start up to, but not including, end. For a range starting at
 * 1000 with duration 500, position 970 shifts to 1000 and matches, while 1470 shifts to 1500 and
 * fails, so positions within 30 ms of an end fall to the next range.
 */
private fun Range.containsPosition(position: Playback.Position): Boolean =
    startTimeMs.timeMs <= (position.toMilliseconds() + EPSILON_TIME_MS) &&
            (startTimeMs + durationMs).timeMs > (position.toMilliseconds() + EPSILON_TIME_MS)

/**
 * Null results when no break contains the offset or when the offset sits in a gap between the
 * break's children; with overlapping ranges, the first in list order wins.
 */
private fun findAdRange(timeline: Timeline, adCompatRange: CompatRangeChanged.Ad): Range? {
    return timeline.getAdBreakRanges()
        .find { it.containsPosition(adCompatRange.timeOffset) }?.children
        ?.find { it.containsPosition(adCompatRange.timeOffset) }
}

private fun findPromoRange(timeline: Timeline, adCompatRange: CompatRangeChanged.TargetedPromo): Range? {
    return timeline.getPromoBreakRanges()
        .find { it.containsPosition(adCompatRange.timeOffset) }?.children
        ?.find { it.containsPosition(adCompatRange.timeOffset) }
}

private fun findChapterRange(timeline: Timeline, chapterCompatRange: CompatRangeChanged.Chapter): Range? {
    return timeline.children
        .find { it.containsPosition(chapterCompatRange.timeOffset) }?.children
        ?.find { it.containsPosition(chapterCompatRange.timeOffset) }
}

/**
 * The when has no else branch, so a new CompatRangeChanged subtype must be handled here.
 */
internal fun findRange(timeline: Timeline, compatRange: CompatRangeChanged): Range? = when (compatRange) {
    is CompatRangeChanged.Ad             -> {
        findAdRange(timeline, compatRange)
    }
    is CompatRangeChanged.TargetedPromo  -> {
        findPromoRange(timeline, compatRange)
    }
    is CompatRangeChanged.Chapter        -> {
        findChapterRange(timeline, compatRange)
    }
}
