/*
 * Holds one load's ad breaks, timeline entries and watch progress, and the ad-skip module changes
 * it in place. Progress is kept two ways: watchedSlots holds positions in allAdBreaks, while
 * watchedAdBreakIds holds break ids. slotBeingWatched and desiredSeekTime carry a pending pod and
 * a return position from one event to the next.
 */
package com.veltavo.adtech.adskip

import com.veltavo.adtech.core.models.PlaybackPosition
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.timeline.TimelineEntry

internal data class AdSkipState(
    var streamType: StreamType = StreamType.VOD,
    var allAdBreaks: List<AdBreak> = listOf(),
    var adBreaksWithoutPromo: List<AdBreak> = listOf(),
    var watchedAdBreakIds: MutableSet<String> = mutableSetOf(),
    var adBreakTimelineEntries: List<TimelineEntry.AdBreakEntry> = listOf(),
    var chapterTimelineEntries: List<TimelineEntry.ChapterEntry> = listOf(),
    var watchedSlots: MutableSet<Int> = mutableSetOf(),
    var slotBeingWatched: Int? = null,
    var desiredSeekTime: PlaybackPosition? = null
) {
    /**
     * Builds a multi-line log listing each break with its index and whether its id and its slot
     * are marked watched; indexOf gives equal breaks the first one's index.
     */
    override fun toString(): String {
        var logStr = "\n Ad Breaks: ${allAdBreaks.count()}"
        allAdBreaks.forEach { adBreak ->
            val adBreakIndex = allAdBreaks.indexOf(adBreak)
            val isBreakWatched = watchedAdBreakIds.contains(adBreak.breakId)
            val isSlotWatched = watchedSlots.contains(allAdBreaks.indexOf(adBreak))
            logStr += "\n $adBreakIndex : $adBreak"
            if (isBreakWatched) {
                logStr += "\n   - BREAK watched"
            }
            if (isSlotWatched) {
                logStr += "\n   - SLOT watched"
            }
        }

        return logStr
    }
}
