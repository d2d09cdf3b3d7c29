package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.AdBreak

/**
 * Given a timeline range (stream time not content time) return how much content was watched, in other
 * words, what is the amount of time from the range that remains once you remove ads watched, for example:
 *
 * <1 content; 2 ad; 3 content> that can be:
 * {content: 17}, {ad: 15, id: 1}, {content: 45}
 *
 * if the range was between 0 and 75 then:
 * duration = 75
 * remove ad 1 -> 75 - 15 = 60
 * result = 60
 *
 * NOTE: if stitched (i.e. in the middle of an ad) then content watched is 0 as you're currently in an ad.
 *
 * @param start starting time as position
 * @param end ending time as position
 * @param adBreaks All the ad breaks in the timeline
 */
internal fun calculateContentWatchedInWindow(
    start: Playback.Position,
    end: Playback.Position,
    adBreaks: List<AdBreak>
): Playback.Duration {
    // Assumes adBreaks are sorted by timeOffset, because dropWhile and takeWhile stop at the first
    // non-match. A break ending exactly at start is kept but subtracts zero.
    val adBreaksAfterFrom = adBreaks
        .dropWhile { adBreak ->
            adBreak.timeOffset + adBreak.duration < start
        }

    // A break starting exactly at end is excluded, since it adds no ad time to the window.
    val adBreaksBetweenFromAndTo = adBreaksAfterFrom
        .takeWhile { adBreak ->
            adBreak.timeOffset < end
        }

    val initialWindowDuration = end.minus(start)

    // The return in the stitched branch leaves the whole function, not just the fold lambda.
    // Example: for a window from 10 to 75 with a break at 0 lasting 15, the result is 65 - (15 -
    // 10) = 60.
    val finalWindowDuration = adBreaksBetweenFromAndTo
        .fold(initialWindowDuration) { accumulator, adBreak: AdBreak ->
            when {
                // Stitched into an ad: the whole range lies inside the ad break
                adBreak.timeOffset < start && adBreak.timeOffset + adBreak.duration > end -> return Playback.Duration(
                    0,
                    start.time.unit
                )
                // Starting from within the ad break
                adBreak.timeOffset < start ->
                    accumulator - ((adBreak.timeOffset + adBreak.duration) - start)
                // Ending within the ad break
                adBreak.timeOffset + adBreak.duration > end ->
                    accumulator - (end - adBreak.timeOffset)
                // Ad break wholly within [start;end]
                adBreak.timeOffset >= start &&
                adBreak.timeOffset + adBreak.duration <= end ->
                    accumulator - adBreak.duration
                // No ad logic
                else -> accumulator
            }
        }

    return finalWindowDuration
}
