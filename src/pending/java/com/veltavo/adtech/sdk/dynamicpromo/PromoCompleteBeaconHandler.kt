/*
 * Sends complete beacons for a targeted promo, and for the promo break that contains it, when
 * playback progress enters the final 500 ms of each. The caller passes each progress event to
 * invoke, together with the current active-range event. Two caller-owned Boolean refs record
 * whether each window's beacons were already sent, so each set fires once per entry into its
 * window. Leaving a window clears its flag, so entering it again, for example after a seek back,
 * sends the beacons again.
 */
package com.veltavo.adtech.sdk.dynamicpromo

import com.veltavo.adtech.common.Http
import com.veltavo.adtech.ssaibeaconing.domain.LinearAdBeacon
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.models.timeline.PromoBreakRange
import com.veltavo.player.common.models.timeline.TargetedPromoRange
import kotlin.jvm.internal.Ref
import o10.a_2

internal class PromoCompleteBeaconHandler(
    private val isPromoCompleted: Ref.BooleanRef,
    private val isPromoBreakCompleted: Ref.BooleanRef,
    private val plugin: PromoEventBeaconingPlugin
) {

    suspend operator fun invoke(
        progressEvent: PlaybackProgressEvent,
        range: ActiveRangeChangeEvent
    ) {
        // The active range must be a TargetedPromoRange whose parent is a PromoBreakRange;
        // otherwise a cast throws before any beacon is sent.
        val linearAdRange = range.range as TargetedPromoRange
        val parentPromoBreak = range.range.parent as PromoBreakRange

        // Complete beacons fire once while the playhead is within the last 500 ms of a range
        val promoCompleteThresholdMs = 500L
        // For example, a promo that starts at 10000 ms and lasts 15000 ms has the window from
        // 24500 inclusive to 25000 exclusive.
        val promoCompleteStartTimeMs =
            linearAdRange.startTimeMs + linearAdRange.durationMs - promoCompleteThresholdMs
        val promoCompleteEndTimeMs = linearAdRange.startTimeMs + linearAdRange.durationMs
        val promoCompleteInProgress = promoCompleteStartTimeMs <= progressEvent.playheadData.streamPlayheadMs && progressEvent.playheadData.streamPlayheadMs < promoCompleteEndTimeMs

        if (!promoCompleteInProgress) {
            isPromoCompleted.element = false
        }

        if (promoCompleteInProgress && !isPromoCompleted.element) {
            isPromoCompleted.element = true
            val completeBeaconsUrls = linearAdRange.getData().beacons.completes
            a_2.a.d("Sending Promo Complete beacons: $completeBeaconsUrls")
            completeBeaconsUrls.forEach { beaconUrl ->
                plugin.sendBeacon(LinearAdBeacon.Complete(Http.Url(beaconUrl)))
            }
        }

        // The same 500 ms threshold is measured back from the parent break's end, so the break's
        // last promo can send both sets of beacons in one call.
        val promoBreakCompleteStartTimeMs =
            parentPromoBreak.startTimeMs + parentPromoBreak.durationMs - promoCompleteThresholdMs
        val promoBreakCompleteEndTimeMs =
            parentPromoBreak.startTimeMs + parentPromoBreak.durationMs
        val promoBreakCompleteInProgress = promoBreakCompleteStartTimeMs <= progressEvent.playheadData.streamPlayheadMs && progressEvent.playheadData.streamPlayheadMs < promoBreakCompleteEndTimeMs

        if (!promoBreakCompleteInProgress) {
            isPromoBreakCompleted.element = false
            return
        }

        if (isPromoBreakCompleted.element) return

        isPromoBreakCompleted.element = true
        val completeBeaconsUrls = parentPromoBreak.getData().beacons.complete
        a_2.a.d("Sending Promo Break Complete beacons: $completeBeaconsUrls")
        completeBeaconsUrls.forEach { beaconUrl ->
            plugin.sendBeacon(LinearAdBeacon.Complete(Http.Url(beaconUrl)))
        }
    }
}
