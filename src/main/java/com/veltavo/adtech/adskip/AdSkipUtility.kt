/*
 * Helpers for the ad-skip logic. They find where a playback position falls among ad breaks, pick
 * the next unwatched midroll, and build WillSkipAroundStream events that either seek past a break
 * to the next chapter start or jump into a different break. Break and chapter times are snapped to
 * nearby chapter timeline entries. Timeline entries identify a break by its index in
 * state.allAdBreaks, so any break passed in must be an element of that list.
 */
package com.veltavo.adtech.adskip

import com.veltavo.adtech.adskip.AdSkipModuleOutputEvent.EmptyAdBreakCouldHavePlayed
import com.veltavo.adtech.adskip.AdSkipModuleOutputEvent.WillSkipAroundStream
import com.veltavo.adtech.common.Playback.Duration
import com.veltavo.adtech.common.Playback.Position
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.isNotEmpty
import com.veltavo.adtech.core.models.timeline.TimelineEntry.AdBreakEntry
import com.veltavo.adtech.core.models.timeline.TimelineEntry.ChapterEntry
import com.veltavo.adtech.core.modules.events.TimelineContext
import kotlin.math.abs

internal object AdSkipUtility {

    fun Position.isInAdBreak(allAdBreaks: List<AdBreak>): Boolean {
        // The interval is half-open: a break at 60s lasting 30s contains 60s and 89.9s but not
        // 90s.
        return allAdBreaks.any { this >= it.timeOffset && this < (it.timeOffset + it.duration) }
    }

    fun AdBreak.mapToEmptyBreakCouldHavePlayed(state: AdSkipState): EmptyAdBreakCouldHavePlayed {
        // indexOf matches by equality and gives -1 if the break is not in state.allAdBreaks.
        return EmptyAdBreakCouldHavePlayed(state.allAdBreaks.indexOf(this))
    }

    fun AdBreak.mapToSkipBreak(
        nextChapterStart: Position,
        state: AdSkipState,
    ): WillSkipAroundStream {
        // Fires at the snapped chapter end just before this break and seeks to nextChapterStart;
        // no cap is set after the seek.
        return WillSkipAroundStream(
            triggerTimeCap = previousChapterEnd(state),
            positionToSeekTo = nextChapterStart,
            triggerTimeCapAfterSeeking = null,
            seekReason = SeekReason.SKIP
        )
    }

    fun AdBreak.mapToShowDifferentBreak(
        triggerTimeCap: Position,
        state: AdSkipState,
    ): WillSkipAroundStream {
        // Seeks to this break's START trigger time and, after the seek, caps triggering at its
        // COMPLETE trigger time.
        return WillSkipAroundStream(
            triggerTimeCap = triggerTimeCap,
            positionToSeekTo = getStartTriggerTime(state),
            triggerTimeCapAfterSeeking = getEndTriggerTime(state),
            seekReason = SeekReason.WATCH_DIFFERENT
        )
    }

    fun Position.isStartOfAdBreak(allAdBreaks: List<AdBreak>): AdBreak? {
        // Matches only on exact equality, so a position inside the break but after its start gives
        // null.
        return allAdBreaks.find { this == it.timeOffset }
    }

    fun AdBreak.nextChapterStart(state: AdSkipState): Position {
        // Uses the chapter START entry near the break's end, or the break end itself if no entry
        // is close enough.
        return getExactChapterActionTriggerTime(
            action = ChapterEntry.Action.START,
            closestPosition = timeOffset + duration,
            chapterEntries = state.chapterTimelineEntries
        )
    }

    fun AdBreak.previousChapterEnd(state: AdSkipState): Position {
        // Uses the chapter COMPLETE entry near the break's start, or timeOffset itself if no entry
        // is close enough.
        return getExactChapterActionTriggerTime(
            action = ChapterEntry.Action.COMPLETE,
            closestPosition = timeOffset,
            chapterEntries = state.chapterTimelineEntries
        )
    }

    fun TimelineContext.isInSkippableAdBreak(): Boolean {
        return when (this) {
            is TimelineContext.InAd -> {
                // A break is skippable if any linear ad has a skipOffset above 0.0; a null or zero
                // offset does not count.
                adBreak.linearAds.any {
                    it.skipOffset?.takeIf { offset -> offset > 0.0 } != null
                }
            }

            else -> false
        }
    }

    fun allAdsWatched(watchedAdBreakIds: Set<String>, allAdBreaks: List<AdBreak>): Boolean {
        // Compares counts only; the ids are not matched against breakId.
        return watchedAdBreakIds.size == allAdBreaks.size
    }

    fun getFirstUnwatchedMidrollAdBreak(
        allAdBreaks: List<AdBreak>,
        watchedAdBreakIds: Set<String>
    ): AdBreak? {
        if (allAdsWatched(watchedAdBreakIds, allAdBreaks)) {
            return null
        } else {
            // Drops watched and non-midroll breaks, then splits the rest by isNotEmpty; both
            // halves keep list order.
            val (filledAdBreaks, emptyAdBreaks) = allAdBreaks
                .filterNot { watchedAdBreakIds.contains(it.breakId) }
                .filter { it.type == AdBreak.AdBreakType.MIDROLL }
                .partition { it.isNotEmpty() }
            // Filled breaks win: with unwatched midrolls [empty A, filled B] this returns B, and A
            // is returned only when no filled one remains.
            return filledAdBreaks.firstOrNull() ?: emptyAdBreaks.firstOrNull()
        }
    }

    fun List<AdBreak>.findAdBreakAt(position: Position): AdBreak? {
        return find { position >= it.timeOffset && position < it.timeOffset + it.duration }
    }

    /**
     * Walks outward to the farthest breaks linked by gaps of at most thresholdMs and returns
     * (first, last) of that chain. Example: breaks 0–60s, 60.02–90s and 120–150s, called on the
     * second: the backward gap of 20ms links index 0, the forward gap of 30000ms stops, so the
     * result is (first, second). A break with no close neighbour is returned twice. The break must
     * be in allAdBreaks.
     */
    fun AdBreak.findConsecutiveAdBreaks(allAdBreaks: List<AdBreak>, thresholdMs: Long = 30L): Pair<AdBreak, AdBreak> {
        val index = allAdBreaks.indexOf(this)
        val beforeIndex = findConsecutiveIndex(allAdBreaks, index, thresholdMs, -1)
        val afterIndex = findConsecutiveIndex(allAdBreaks, index, thresholdMs, 1)
        return allAdBreaks[beforeIndex] to allAdBreaks[afterIndex]
    }

    fun AdBreak.getStartTriggerTime(state: AdSkipState): Position {
        val index = state.allAdBreaks.indexOf(this)
        // Takes the first START entry for this break's index; indexing with [0] throws if there is
        // none.
        return state.adBreakTimelineEntries
            .filter { it.adBreakIndex == index && it.action == AdBreakEntry.Action.START }[0]
            .triggerTime
    }

    fun AdBreak.getEndTriggerTime(state: AdSkipState): Position {
        val index = state.allAdBreaks.indexOf(this)
        // Takes the first COMPLETE entry for this break's index; throws if there is none.
        return state.adBreakTimelineEntries
            .filter { it.adBreakIndex == index && it.action == AdBreakEntry.Action.COMPLETE }[0]
            .triggerTime
    }

    private fun findConsecutiveIndex(
        allAdBreaks: List<AdBreak>,
        index: Int,
        thresholdMs: Long,
        direction: Int
    ): Int {
        val nextIndex = index + direction
        val nextIndexValid = nextIndex in allAdBreaks.indices
        return if (nextIndexValid) {
            val adBreak = allAdBreaks[index]
            val otherAdBreak = allAdBreaks[nextIndex]
            // Going backward, the gap runs from the neighbour's end to this break's start; going
            // forward, from this break's end to the neighbour's start, in milliseconds.
            val adBreakEndTime = (if (direction < 0) otherAdBreak.timeOffset + otherAdBreak.duration else adBreak.timeOffset + adBreak.duration).toMilliseconds()
            val adBreakStartTime = (if (direction < 0) adBreak.timeOffset else otherAdBreak.timeOffset).toMilliseconds()
            val isTimelineAdBreakInsideRequestAd = areConsecutive(adBreakEndTime, adBreakStartTime, thresholdMs)
            if (isTimelineAdBreakInsideRequestAd) {
                // Recurses from the neighbour so a chain can span many breaks; it stops at the
                // first wider gap or at the end of the list.
                findConsecutiveIndex(allAdBreaks, nextIndex, thresholdMs, direction)
            } else {
                index
            }
        } else {
            index
        }
    }

    private fun areConsecutive(time1: Long, time2: Long, thresholdMs: Long = 30L): Boolean {
        // The check is inclusive and uses abs, so a gap of exactly thresholdMs or an overlap still
        // counts.
        return abs(time1 - time2) <= thresholdMs
    }

    private fun getExactChapterActionTriggerTime(
        action: ChapterEntry.Action,
        closestPosition: Position,
        chapterEntries: List<ChapterEntry>
    ): Position {
        // Returns the first matching entry in list order that is within less than Duration(1000L),
        // not the nearest one.
        val exactTime = chapterEntries
            .filter { it.action == action }
            .map { it.triggerTime }
            .firstOrNull { (closestPosition - it).absoluteValue() < Duration(1000L) }

        return exactTime ?: closestPosition
    }

    /**
     * Overload that reads the ids and breaks from state.
     */
    fun allAdsWatched(state: AdSkipState): Boolean {
        return allAdsWatched(state.watchedAdBreakIds, state.allAdBreaks)
    }

    fun getFirstUnwatchedMidrollAdBreak(state: AdSkipState): AdBreak? {
        return getFirstUnwatchedMidrollAdBreak(state.allAdBreaks, state.watchedAdBreakIds)
    }
}
