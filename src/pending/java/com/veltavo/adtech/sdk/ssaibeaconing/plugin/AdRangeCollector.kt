package com.veltavo.adtech.sdk.ssaibeaconing.plugin

import com.veltavo.adtech.sdk.core.domain.ActiveRange
import com.veltavo.adtech.sdk.core.domain.Stream
import kotlin.jvm.internal.Ref
import o10.Logger2

/**
 * Handles a single active-range item from the stream.
 *
 * Reports the transition out of the previously tracked ad, resets the state to
 * [BeaconsTracker.AdTrackingState.Idle] for non-ad ranges, and for ad ranges
 * starts a new ad break when the break id changes before tracking the ad.
 */
internal class AdRangeCollector(
    private val stream: Stream,
    private val last: Ref.ObjectRef<BeaconsTracker.AdTrackingState>,
    private val tracker: BeaconsTracker,
) {
    suspend operator fun invoke(range: ActiveRange) {
        val currentPlayhead = stream.currentPlayhead
        // Read before last.element is overwritten below, so the transition and break-id checks see
        // the previously tracked ad.
        val lastAd = last.element as? BeaconsTracker.AdTrackingState.TrackingAd
        lastAd?.let { lastAdState ->
            tracker.resolveAdTransition(range, lastAdState, currentPlayhead)
                ?.let { tracker.onAdBreakEvent(it, stream) }
        }
        if (range !is ActiveRange.AdRange) {
            // Clearing to Idle means the next ad range compares its break id against null.
            last.element = BeaconsTracker.AdTrackingState.Idle
            return
        }
        Logger2.logTree.d("$TAG Tracking ad: ${range.ad.id}")
        val nextAdTracking = BeaconsTracker.AdTrackingState.TrackingAd(range)
        last.element = nextAdTracking
        val rangePlayhead = tracker.snapToAdBoundary(currentPlayhead, range.startPosition)
        // Null when no ad was tracked before, so leaving Idle starts a break unless the new break
        // id is also null.
        val currentBreakId = lastAd?.ad?.adBreak?.breakId
        if (currentBreakId != range.adBreak.breakId) {
            // Sent before trackAd so the break start precedes the ad's own events.
            tracker.onAdBreakEvent(
                BeaconsTracker.AdBreakEvent.Started(range, rangePlayhead, null),
                stream,
            )
        }
        tracker.trackAd(range, stream, nextAdTracking, rangePlayhead)
    }

    companion object {
        private const val TAG = "BeaconsTracker"
    }
}
