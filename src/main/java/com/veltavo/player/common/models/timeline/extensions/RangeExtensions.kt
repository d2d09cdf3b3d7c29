/*
 * Extension functions that query and rebuild a timeline tree of nested ranges. findLeafRange
 * descends from a range to the innermost leaf covering a stream position, using a binary search
 * over each children list. getRootTimeline walks parent links upward, and getNextLeafRange
 * combines the two to look just past a leaf's end. Ad-break start times are converted from stream
 * time to content time by subtracting the non-content durations that come before them. The binary
 * search assumes each children list is sorted by start time and non-overlapping.
 */
package com.veltavo.player.common.models.timeline.extensions

import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.common.models.timeline.ChapterRange
import com.veltavo.player.common.models.timeline.ContentRange
import com.veltavo.player.common.models.timeline.LeafRange
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.veltavo.player.common.models.timeline.PromoBreakRange
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.RangeBuilder
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.TimelineData
import com.veltavo.player.utils.log.PLogger

/**
 * Used to provide a more useful way to detect if the user is near the beginning of an asset.
 */
public val RANGE_DETECTION_START_THRESHOLD_MS: Duration = Duration(30L)

/**
 * Half-open interval: a position equal to endTimeMs belongs to the following range, not this one.
 */
public fun Range.contains(positionMs: StreamTime): Boolean =
    positionMs >= startTimeMs && positionMs < endTimeMs

public fun Range.findLeafRange(positionMs: StreamTime): LeafRange? {
    if (!contains(positionMs)) {
        return null
    }
    var current: Range? = this
    while (current != null) {
        if (current is LeafRange) {
            return current
        }
        // Yields null when the position falls in a gap between children, which ends the loop with
        // a null result.
        current = current.children.searchRangeContainingPosition(positionMs)
    }
    return null
}

public fun LeafRange.getNextLeafRange(): LeafRange? {
    // Probes 30 ms past the end, so a leaf ending at 10000 looks up 10030 and a following leaf
    // shorter than 30 ms is skipped; null when this leaf has no Timeline ancestor.
    return getRootTimeline()
        ?.findLeafRange(endTimeMs + RANGE_DETECTION_START_THRESHOLD_MS)
}

/**
 * True only for a linear ad inside a preroll break whose next leaf is a chapter, that is, the last
 * ad before content.
 */
public fun LeafRange.isPreRollAdEnded(): Boolean =
    (this as? LinearAdRange)?.parent?.type == AdBreakData.AdBreakType.PREROLL && getNextLeafRange() is ChapterRange

/**
 * Return the root top-level [Timeline] for this range
 */
public fun Range.getRootTimeline(): Timeline? {
    var current = this
    // Returns null when the parent chain ends at a range that is not a Timeline.
    while (current !is Timeline) {
        current = current.parent ?: return null
    }
    return current
}

/**
 * True while [positionMs] is before the range start plus [RANGE_DETECTION_START_THRESHOLD_MS].
 */
public fun Range.isAtRangeStart(positionMs: StreamTime): Boolean =
    positionMs < startTimeMs + RANGE_DETECTION_START_THRESHOLD_MS

/**
 * Return the exact range match, null if its a "between two ranges" or "out of bounds"
 */
public fun List<Range>.searchRangeContainingPosition(positionMs: StreamTime): Range? {
    // A negative index is the insertion point, meaning the position lies between two ranges or
    // outside the list.
    val index = binarySearch { range -> compareRangeToPosition(positionMs, range) }
    return if (index >= 0) {
        get(index)
    } else {
        null
    }
}

private fun compareRangeToPosition(positionMs: StreamTime, range: Range): Int {
    // A result of 1 marks the range as after the position, so the search moves left; -1 moves it
    // right.
    return when {
        range.contains(positionMs) -> 0
        positionMs < range.startTimeMs -> 1
        else -> -1
    }
}

/**
 * Only direct children are checked; breaks nested deeper are not returned.
 */
public fun Timeline.getAdBreakRanges(): List<AdBreakRange> {
    return children.filterIsInstance<AdBreakRange>()
}

public fun Timeline.getAdBreaksWithContentTimeStarts(): List<Pair<AdBreakRange, ContentTime>> {
    return getAdBreakRanges().mapIndexed { index, adBreak ->
        val adBreakInContentTime = getAdBreakStartInContentTime(adBreak.startTimeMs)
        PLogger.d("adBreak $index, start in stream time: ${adBreak.startTimeMs}, in content time: $adBreakInContentTime")
        adBreak to adBreakInContentTime
    }
}

/**
 * Suspends because the data is loaded through getData; the times come from that data rather than
 * from children.
 */
public suspend fun Timeline.getEmptyAdBreakStartTimes(): List<ContentTime> {
    return getData().emptyAdBreaks.mapIndexed { index, emptyAdBreak ->
        val emptyAdBreakInContentTime = getAdBreakStartInContentTime(emptyAdBreak.timeMs)
        PLogger.d("Empty adBreak $index, start in stream time: ${emptyAdBreak.timeMs}, in content time: $emptyAdBreakInContentTime")
        emptyAdBreakInContentTime
    }
}

/**
 * Subtracts the non-content ranges that start before [startTime] from it.
 */
private fun Timeline.getAdBreakStartInContentTime(startTime: StreamTime): ContentTime {
    // Example: ads at 10000-40000 and 70000-100000, startTime 70000: only the first ad passes
    // takeWhile, sum 30000, result 40000; startTime 20000 counts a partial 10000, giving 10000.
    val adBreakDurations = children.asSequence()
        .filter { it !is ContentRange }
        .takeWhile { it.startTimeMs < startTime }
        .sumOf { range ->
            (if (range.endTimeMs <= startTime) range.durationMs
            else startTime - range.startTimeMs).durationMs
        }
    return ContentTime(startTime.timeMs - adBreakDurations)
}

public fun Timeline.getPromoBreakRanges(): List<PromoBreakRange> {
    return children.filterIsInstance<PromoBreakRange>()
}

/**
 * Returns the direct children of type [T], or an empty list when there is no timeline.
 */
public inline fun <reified T : Range> Timeline?.getChildrenOfType(): List<T> {
    // A null timeline gives an empty list instead of null.
    return this?.children?.filterIsInstance<T>() ?: emptyList()
}

/**
 * Each null argument keeps the current value, but live defaults to false, so the copy is
 * non-dynamic unless true is passed; anchorUtcTimeMs is always carried over.
 */
public fun Timeline.copy(
    startTime: StreamTime? = null,
    duration: Long? = null,
    windowStartTime: Long? = null,
    live: Boolean = false,
    getData: (suspend () -> TimelineData)? = null,
    createChildren: (RangeBuilder.TimelineBuilder.() -> Unit)? = null,
    position: PlaybackPosition? = null,
    endTime: StreamTime? = null
): Timeline =
    Timeline(
        startTimeMs = startTime ?: startTimeMs,
        durationMs = duration?.let { Duration(it) } ?: durationMs,
        windowStartTimeMs = windowStartTime ?: windowStartTimeMs,
        isManifestTypeDynamic = live,
        anchorUtcTimeMs = anchorUtcTimeMs,
        getData = getData ?: this.getData,
        createChildren = createChildren ?: this.createChildren,
        initialPlaybackPosition = position ?: this.initialPlaybackPosition,
        endTimeMs = endTime ?: this.endTimeMs
    )
