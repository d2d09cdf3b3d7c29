@file:JvmName("AdBreakStartStateKt")

package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.AdBreak

/**
 * Returns the first break, in list order, with offset in (streamPosition, streamPosition +
 * lookahead]. For example, position 100 with lookahead 30 matches 130 but not 100. Returns null if
 * nothing matches or the list is empty.
 */
internal fun findUpcomingAdBreakStateAt(
    streamPosition: Playback.Position,
    lookahead: Playback.Duration,
    adBreaks: List<AdBreak>
): AdBreakStartState? {
    val index = adBreaks.indexOfFirst { adBreak ->
        // find the next adBreak which:
        // - comes after the streamPosition: adBreak.timeOffset > streamPosition
        // - but no further than the lookahead from now: adBreak.timeOffset <= streamPosition + lookahead
        adBreak.timeOffset > streamPosition && adBreak.timeOffset <= streamPosition + lookahead
    }
    if (index == -1) {
        return null
    }
    return AdBreakStartStateImpl(index, adBreaks[index])
}
