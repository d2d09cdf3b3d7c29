package com.veltavo.adtech.ssaibeaconing.module.observables

import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.ssaibeaconing.domain.LinearAdBeacon
import com.veltavo.adtech.ssaibeaconing.domain.LinearAdBreakBeacon
import com.veltavo.adtech.ssaibeaconing.module.BeaconFailedToDispatch
import com.veltavo.adtech.ssaibeaconing.module.SsaiBeaconResponded
import com.veltavo.adtech.ssaibeaconing.module.SsaiBeaconResult
import com.veltavo.adtech.ssaibeaconing.module.SsaiClientSideBeaconTelemetry
import timber.log.Timber
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

private const val TAG = "SSAIBeaconing"

/**
 * Subscribes a consumer to dispatch [SsaiBeaconResult] events and telemetry on error/warning.
 *
 * @param beaconTelemetry Client-side SSAI beacon telemetry interface
 */
internal fun Observable<SsaiBeaconResult>.subscribeToBeaconResultEvents(
    beaconTelemetry: SsaiClientSideBeaconTelemetry,
): Disposable = this
    .subscribe { result ->
        when (result) {
            is SsaiBeaconResponded.BeaconRejected -> handleBeaconRejected(result, beaconTelemetry)
            is BeaconFailedToDispatch -> handleBeaconFailedToDispatch(result, beaconTelemetry)
            is SsaiBeaconResponded.LinearAdBeaconAcknowledged -> handleLinearAdBeaconAcknowledged(result)
            is SsaiBeaconResponded.LinearAdBreakBeaconAcknowledged -> handleAdBreakBeaconAcknowledged(result)
        }
    }

/**
 * The casts below stay explicit even where a smart cast would apply, and the suppression keeps
 * them from being flagged as redundant.
 */
@Suppress("USELESS_CAST")
private fun handleBeaconRejected(result: SsaiBeaconResponded.BeaconRejected, beaconTelemetry: SsaiClientSideBeaconTelemetry) {
    // There is no else branch, so a beacon and event pair that matches neither branch (for
    // example, an ad beacon with a break event) is dropped without a log or telemetry.
    when {
        result.beacon is LinearAdBeacon && result.streamEvent is AdEvent -> {
            val adEvent = result.streamEvent as AdEvent
            // Promo ads are never logged or reported when rejected.
            val hasPromo = adEvent.ad.type == LinearAd.Type.PROMO
            if (hasPromo) {
                return
            }

            val beaconTypeCount = getLinearAdBeaconTypeCount(result.beacon, adEvent.ad.events)
            Timber.tag(TAG)
            // beaconIndex is zero-based, so +1 shows a one-based position. For example, index 0 of
            // 3 impression URLs logs as [1/3].
            Timber.w(
                "Ad beacon rejected: %s [%d/%d] for ad %s at playhead %s, HTTP %d",
                result.beacon::class.java.kotlin.simpleName, (result.beaconIndex as Int) + 1, beaconTypeCount,
                adEvent.ad.adId, adEvent.triggerTime, result.beaconResult.responseCode,
            )

            // Telemetry receives the raw zero-based index, not the +1 value shown in the log.
            beaconTelemetry.logLinearAdBeaconRejected(
                adEvent = adEvent,
                beacon = result.beacon,
                beaconIndex = result.beaconIndex,
                typeCount = beaconTypeCount,
                responseCode = result.beaconResult.responseCode,
            )
        }
        result.beacon is LinearAdBreakBeacon && result.streamEvent is AdBreakEvent -> {
            val adBreakEvent = result.streamEvent as AdBreakEvent
            // The whole break is skipped if even one of its ads is a promo, so mixed breaks
            // produce no rejection report.
            val hasPromo = adBreakEvent.adBreak.linearAds.any { it.type == LinearAd.Type.PROMO }
            if (hasPromo) {
                return
            }

            val beaconTypeCount = getAdBreakBeaconTypeCount(result.beacon, adBreakEvent.adBreak.events)
            Timber.tag(TAG)
            Timber.w(
                "Ad break beacon rejected: %s [%d/%d] for break %s at playhead %s, HTTP %d",
                result.beacon::class.java.kotlin.simpleName, (result.beaconIndex as Int) + 1, beaconTypeCount,
                adBreakEvent.adBreak.breakId, adBreakEvent.triggerTime, result.beaconResult.responseCode,
            )

            beaconTelemetry.logAdBreakBeaconRejected(
                adBreakEvent = adBreakEvent,
                beacon = result.beacon,
                beaconIndex = result.beaconIndex,
                typeCount = beaconTypeCount,
                responseCode = result.beaconResult.responseCode,
            )
        }
    }
}

@Suppress("USELESS_CAST")
private fun handleBeaconFailedToDispatch(result: BeaconFailedToDispatch, beaconTelemetry: SsaiClientSideBeaconTelemetry) {
    when {
        result.beacon is LinearAdBeacon && result.streamEvent is AdEvent -> {
            val adEvent = result.streamEvent as AdEvent
            // The promo rule matches the rejected path, so promo dispatch failures are also
            // silent.
            val hasPromo = adEvent.ad.type == LinearAd.Type.PROMO
            if (hasPromo) {
                return
            }

            val beaconTypeCount = getLinearAdBeaconTypeCount(result.beacon, adEvent.ad.events)
            Timber.tag(TAG)
            // The throwable goes first so it is logged as the cause, ahead of the message
            // arguments.
            Timber.e(
                result.beaconResult.throwable, "Ad beacon dispatch failed: %s [%d/%d] for ad %s at playhead %s",
                result.beacon::class.java.kotlin.simpleName, (result.beaconIndex as Int) + 1, beaconTypeCount, adEvent.ad.adId, adEvent.triggerTime,
            )

            beaconTelemetry.logLinearAdBeaconError(
                adEvent = adEvent,
                beacon = result.beacon,
                beaconIndex = result.beaconIndex,
                typeCount = beaconTypeCount,
                throwable = result.beaconResult.throwable,
            )
        }
        result.beacon is LinearAdBreakBeacon && result.streamEvent is AdBreakEvent -> {
            val adBreakEvent = result.streamEvent as AdBreakEvent
            // Any promo ad in the break suppresses the failure report for the entire break.
            val hasPromo = adBreakEvent.adBreak.linearAds.any { it.type == LinearAd.Type.PROMO }
            if (hasPromo) {
                return
            }

            val beaconTypeCount = getAdBreakBeaconTypeCount(result.beacon, adBreakEvent.adBreak.events)
            Timber.tag(TAG)
            Timber.e(
                result.beaconResult.throwable, "Ad break beacon dispatch failed: %s [%d/%d] for break %s at playhead %s",
                result.beacon::class.java.kotlin.simpleName, (result.beaconIndex as Int) + 1, beaconTypeCount, adBreakEvent.adBreak.breakId, adBreakEvent.triggerTime,
            )

            beaconTelemetry.logAdBreakBeaconError(
                adBreakEvent = adBreakEvent,
                beacon = result.beacon,
                beaconIndex = result.beaconIndex,
                typeCount = beaconTypeCount,
                throwable = result.beaconResult.throwable,
            )
        }
    }
}

/**
 * Acknowledgements are only logged at debug level. No telemetry is sent here and promo ads are not
 * filtered out.
 */
private fun handleLinearAdBeaconAcknowledged(result: SsaiBeaconResponded.LinearAdBeaconAcknowledged) {
    val beaconTypeCount = getLinearAdBeaconTypeCount(result.beacon, result.adEvent.ad.events)
    Timber.tag(TAG)
    Timber.d(
        "Ad beacon acknowledged: %s [%d/%d] for ad %s at playhead %s, HTTP %d",
        result.beacon::class.java.kotlin.simpleName, result.beaconIndex + 1, beaconTypeCount,
        result.adEvent.ad.adId, result.triggerTime, result.beaconResult.responseCode,
    )
}

/**
 * As with ad acknowledgements, this only logs, with no telemetry or promo check.
 */
private fun handleAdBreakBeaconAcknowledged(result: SsaiBeaconResponded.LinearAdBreakBeaconAcknowledged) {
    val beaconTypeCount = getAdBreakBeaconTypeCount(result.beacon, result.adBreakEvent.adBreak.events)
    Timber.tag(TAG)
    Timber.d(
        "Ad break beacon acknowledged: %s [%d/%d] for break %s at playhead %s, HTTP %d",
        result.beacon::class.java.kotlin.simpleName, result.beaconIndex + 1, beaconTypeCount,
        result.adBreakEvent.adBreak.breakId, result.triggerTime, result.beaconResult.responseCode,
    )
}
