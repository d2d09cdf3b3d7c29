/*
 * Consumes beacon-sent events, logging each one with its position among beacons of the same type
 * and passing it to optional SSAI telemetry. Ad beacons and ad break beacons take separate
 * branches. Each branch first asks one of the two counting functions below how many URLs of that
 * beacon type exist, then uses that total in both the debug log and the telemetry call. The
 * function suspends until the flow completes or the collecting coroutine is cancelled.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.plugin.processors

import com.veltavo.adtech.sdk.core.domain.ActiveRange
import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBeacon
import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBreakBeacon
import com.veltavo.adtech.sdk.ssaibeaconing.events.SsaiBeaconSent
import com.veltavo.adtech.sdk.ssaibeaconing.telemetry.SsaiClientSideBeaconTelemetry
import com.ralranex.adtech.common.VastAdData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import timber.log.Timber

private const val TAG = "BeaconSentEvents"

suspend fun processBeaconSentEvents(
    events: Flow<SsaiBeaconSent>,
    telemetry: SsaiClientSideBeaconTelemetry?,
) {
    // collectLatest cancels any still-suspended handling of an earlier event once a newer one
    // arrives, so only the latest event is sure to finish.
    events.collectLatest { event ->
        when (event) {
            is SsaiBeaconSent.LinearAdBeaconSent -> {
                // Count the total beacons of the same type
                val beaconTotal = getLinearAdBeaconTypeCount(event.beacon, event.adRange.ad)

                // beaconIndex is zero-based, so the second of three impression URLs logs as [2/3].
                Timber.tag(TAG).d(
                    "Ad beacon sent: %s [%d/%d] for ad %s at playhead %s",
                    event.beacon::class.simpleName,
                    event.beaconIndex + 1,
                    beaconTotal,
                    event.adRange.ad.id,
                    event.playhead,
                )

                // Send SSAI-specific telemetry
                if (event.adRange is ActiveRange.LinearAd) {
                    // A null telemetry skips reporting, while the log above still runs.
                    telemetry?.logLinearAdBeaconSent(
                        event.adRange,
                        event.stream,
                        event.playhead,
                        event.beacon,
                        event.beaconIndex,
                        beaconTotal,
                    )
                }
            }

            is SsaiBeaconSent.LinearAdBreakBeaconSent -> {
                // Count the total beacons of the same type
                val beaconTotal = getAdBreakBeaconTypeCount(event.beacon, event.adRange.adBreak)

                Timber.tag(TAG).d(
                    "Ad break beacon sent: %s [%d/%d] for break %s at playhead %s",
                    event.beacon::class.simpleName,
                    event.beaconIndex + 1,
                    beaconTotal,
                    event.adRange.adBreak.breakId,
                    event.playhead,
                )

                // Send SSAI-specific telemetry
                if (event.adRange is ActiveRange.LinearAd) {
                    telemetry?.logAdBreakBeaconSent(
                        event.adRange,
                        event.stream,
                        event.playhead,
                        event.beacon,
                        event.beaconIndex,
                        beaconTotal,
                    )
                }
            }
        }
    }
}

// Counts the number of beacons of the same type for an ad
fun getLinearAdBeaconTypeCount(beacon: LinearAdBeacon, ad: VastAdData): Int {
    // A missing creative, linear or tracking list anywhere in this chain gives a count of zero
    // rather than an error.
    val trackingEvents = ad.creative?.linear?.trackingEvents
    // Any beacon type without its own branch here counts as zero, which the log then shows as a
    // total such as [1/0].
    return when (beacon) {
        is LinearAdBeacon.Impression -> ad.impression.size
        is LinearAdBeacon.FirstQuartile -> trackingEvents?.firstQuartile?.size ?: 0
        is LinearAdBeacon.Midpoint -> trackingEvents?.midpoint?.size ?: 0
        is LinearAdBeacon.ThirdQuartile -> trackingEvents?.thirdQuartile?.size ?: 0
        is LinearAdBeacon.Complete -> trackingEvents?.complete?.size ?: 0
        is LinearAdBeacon.ClickTracking -> ad.creative?.linear?.videoClicks?.clickTracking?.size ?: 0
        else -> 0
    }
}

// Counts the number of beacons of the same type for an ad break
fun getAdBreakBeaconTypeCount(beacon: LinearAdBreakBeacon, adBreak: ActiveRange.AdBreak): Int {
    // There is no else branch, so this when must name every LinearAdBreakBeacon subtype; adding a
    // subtype breaks compilation here until it is counted.
    return when (beacon) {
        is LinearAdBreakBeacon.SlotImpression -> adBreak.impressionBeaconUrls.size
        is LinearAdBreakBeacon.SlotComplete -> adBreak.completeBeaconUrls.size
    }
}
