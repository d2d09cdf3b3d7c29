package com.veltavo.adtech.ssaibeaconing.module.observables

import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.ssaibeaconing.domain.LinearAdBeacon
import com.veltavo.adtech.ssaibeaconing.domain.LinearAdBreakBeacon
import com.veltavo.adtech.ssaibeaconing.module.SsaiBeaconSent
import com.veltavo.adtech.ssaibeaconing.module.SsaiClientSideBeaconTelemetry
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Subscribes a consumer to dispatch [SsaiBeaconSent] events and telemetry on successful dispatch.
 *
 * @param beaconTelemetry Client-side SSAI beacon telemetry interface
 */
internal fun Observable<SsaiBeaconSent>.subscribeToBeaconSentEvents(
    beaconTelemetry: SsaiClientSideBeaconTelemetry,
): Disposable = this
    .subscribe { event ->
        when (event) {
            is SsaiBeaconSent.LinearAdBeaconSent -> {
                // Promo ads are excluded here as they are on the result path, so no promo beacon
                // is ever reported as sent.
                val hasPromo = event.adEvent.ad.type == LinearAd.Type.PROMO
                if (hasPromo) {
                    return@subscribe
                }

                val beaconTypeCount = getLinearAdBeaconTypeCount(event.beacon, event.adEvent.ad.events)

                beaconTelemetry.logLinearAdBeaconSent(
                    adEvent = event.adEvent,
                    beacon = event.beacon,
                    beaconIndex = event.beaconIndex,
                    typeCount = beaconTypeCount,
                )
            }
            is SsaiBeaconSent.LinearAdBreakBeaconSent -> {
                // A single promo ad in the break stops sent telemetry for the break beacon.
                val hasPromo = event.adBreak.linearAds.any { it.type == LinearAd.Type.PROMO }
                if (hasPromo) {
                    return@subscribe
                }

                val beaconTypeCount = getAdBreakBeaconTypeCount(event.beacon, event.adBreakEvent.adBreak.events)

                beaconTelemetry.logAdBreakBeaconSent(
                    adBreakEvent = event.adBreakEvent,
                    beacon = event.beacon,
                    beaconIndex = event.beaconIndex,
                    typeCount = beaconTypeCount,
                )
            }
        }
    }

/**
 * Returns how many URLs the break declares for this beacon type. It serves as the denominator in
 * the "[index/count]" position.
 */
fun getAdBreakBeaconTypeCount(type: LinearAdBreakBeacon, events: AdBreak.Events): Int = when (type) {
    is LinearAdBreakBeacon.Impression -> events.impressions.size
    is LinearAdBreakBeacon.Complete -> events.complete.size
}

/**
 * The when is exhaustive over the subtypes without an else branch, so each new LinearAdBeacon
 * subtype needs its own branch here.
 */
fun getLinearAdBeaconTypeCount(beacon: LinearAdBeacon, events: LinearAd.Events): Int = when (beacon) {
    is LinearAdBeacon.Impression -> events.impressions.size
    is LinearAdBeacon.FirstQuartile -> events.firstQuartiles.size
    is LinearAdBeacon.Midpoint -> events.midpoints.size
    is LinearAdBeacon.ThirdQuartile -> events.thirdQuartiles.size
    is LinearAdBeacon.Complete -> events.completes.size
    is LinearAdBeacon.ClickTracking -> events.clickTrackings?.size ?: 0
    is LinearAdBeacon.Skip -> events.skips?.size ?: 0
    is LinearAdBeacon.Resume -> events.resumes?.size ?: 0
    is LinearAdBeacon.Pause -> events.pauses?.size ?: 0
}
