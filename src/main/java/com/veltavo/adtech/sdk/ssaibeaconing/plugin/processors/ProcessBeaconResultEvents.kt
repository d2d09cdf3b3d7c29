/*
 * Logs the outcome of each dispatched SSAI beacon and, for rejections and dispatch failures on
 * LinearAd ranges, forwards the details to optional telemetry. Rejections log at warn level with
 * the HTTP code. Dispatch failures log at error level with the throwable attached.
 * Acknowledgements log at debug level through two small helpers. Every message shows a 1-based
 * beacon position and a count from getLinearAdBeaconTypeCount or getAdBreakBeaconTypeCount,
 * formatted as [position/count].
 */
package com.veltavo.adtech.sdk.ssaibeaconing.plugin.processors

import com.veltavo.adtech.sdk.core.domain.ActiveRange
import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBeacon
import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBreakBeacon
import com.veltavo.adtech.sdk.ssaibeaconing.events.BeaconFailedToDispatch
import com.veltavo.adtech.sdk.ssaibeaconing.events.SsaiBeaconResponded
import com.veltavo.adtech.sdk.ssaibeaconing.events.SsaiBeaconResult
import com.veltavo.adtech.sdk.ssaibeaconing.telemetry.SsaiClientSideBeaconTelemetry
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

/**
 * A single Timber tag shared by every message here, so they can be filtered together.
 */
private const val TAG = "BeaconResultEvents"

/**
 * A null beaconTelemetry is allowed: the ?. calls then skip telemetry, and only the Timber
 * messages are written.
 */
internal suspend fun Flow<SsaiBeaconResult>.processBeaconResultEvents(
    beaconTelemetry: SsaiClientSideBeaconTelemetry?,
) {
    // Collects until the upstream flow ends, handling results one at a time. In the rejected and
    // failed branches, a beacon that is neither a LinearAdBeacon nor a LinearAdBreakBeacon matches
    // no inner branch and is not logged.
    collect { result ->
        when (result) {
            is SsaiBeaconResponded.BeaconRejected ->
                when (result.beacon) {
                    is LinearAdBeacon -> {
                        // The explicit cast repeats the branch's type check. The returned value is
                        // printed after the slash in the message and is also passed to telemetry.
                        val beaconType = getLinearAdBeaconTypeCount(
                            result.beacon as LinearAdBeacon,
                            result.adRange.ad
                        )
                        // Warn level for a rejection. beaconIndex is zero-based, so index 1 with a
                        // count of 4 prints as [2/4].
                        Timber.tag(TAG).w(
                            "Ad beacon rejected: %s [%d/%d] for ad %s at playhead %s, HTTP %d",
                            result.beacon::class.simpleName,
                            result.beaconIndex + 1,
                            beaconType,
                            result.adRange.ad.id,
                            result.playhead,
                            result.beaconResult.responseCode
                        )
                        // Telemetry is sent only when the range is a LinearAd, and the check also
                        // lets adRange be passed as that type. For any other range type, the
                        // rejection is only logged.
                        if (result.adRange is ActiveRange.LinearAd) {
                            beaconTelemetry?.logLinearAdBeaconRejected(
                                result.adRange,
                                result.stream,
                                result.playhead,
                                result.beacon,
                                result.beaconIndex,
                                beaconType,
                                result.beaconResult.responseCode
                            )
                        }
                    }

                    is LinearAdBreakBeacon -> {
                        // Same count lookup as in the ad case, but keyed on the ad break rather
                        // than the ad.
                        val beaconType = getAdBreakBeaconTypeCount(
                            result.beacon as LinearAdBreakBeacon,
                            result.adRange.adBreak
                        )
                        // Identifies the break by breakId instead of by the ad id.
                        Timber.tag(TAG).w(
                            "Ad break beacon rejected: %s [%d/%d] for break %s at playhead %s, HTTP %d",
                            result.beacon::class.simpleName,
                            result.beaconIndex + 1,
                            beaconType,
                            result.adRange.adBreak.breakId,
                            result.playhead,
                            result.beaconResult.responseCode
                        )
                        // Uses the same LinearAd guard as the ad branch, even though this beacon
                        // belongs to the break.
                        if (result.adRange is ActiveRange.LinearAd) {
                            beaconTelemetry?.logAdBreakBeaconRejected(
                                result.adRange,
                                result.stream,
                                result.playhead,
                                result.beacon,
                                result.beaconIndex,
                                beaconType,
                                result.beaconResult.responseCode
                            )
                        }
                    }
                }

            is BeaconFailedToDispatch ->
                when (result.beacon) {
                    is LinearAdBeacon -> {
                        val beaconType = getLinearAdBeaconTypeCount(
                            result.beacon as LinearAdBeacon,
                            result.adRange.ad
                        )
                        // Error level, with the throwable as the first argument so Timber attaches
                        // its stack trace. This message carries no HTTP code.
                        Timber.tag(TAG).e(
                            result.beaconResult.throwable,
                            "Ad beacon dispatch failed: %s [%d/%d] for ad %s at playhead %s",
                            result.beacon::class.simpleName,
                            result.beaconIndex + 1,
                            beaconType,
                            result.adRange.ad.id,
                            result.playhead
                        )
                        // Telemetry receives the throwable in place of a response code.
                        if (result.adRange is ActiveRange.LinearAd) {
                            beaconTelemetry?.logLinearAdBeaconError(
                                result.adRange,
                                result.stream,
                                result.playhead,
                                result.beacon,
                                result.beaconIndex,
                                beaconType,
                                result.beaconResult.throwable
                            )
                        }
                    }

                    is LinearAdBreakBeacon -> {
                        // Named typeCount here, but it holds the same kind of value as beaconType
                        // in the other branches.
                        val typeCount = getAdBreakBeaconTypeCount(
                            result.beacon as LinearAdBreakBeacon,
                            result.adRange.adBreak
                        )
                        Timber.tag(TAG).e(
                            result.beaconResult.throwable,
                            "Ad break beacon dispatch failed: %s [%d/%d] for break %s at playhead %s",
                            result.beacon::class.simpleName,
                            result.beaconIndex + 1,
                            typeCount,
                            result.adRange.adBreak.breakId,
                            result.playhead
                        )
                        if (result.adRange is ActiveRange.LinearAd) {
                            beaconTelemetry?.logAdBreakBeaconError(
                                result.adRange,
                                result.stream,
                                result.playhead,
                                result.beacon,
                                result.beaconIndex,
                                typeCount,
                                result.beaconResult.throwable
                            )
                        }
                    }
                }

            is SsaiBeaconResponded.LinearAdBeaconAcknowledged ->
                handleLinearAdBeaconAcknowledged(result)

            is SsaiBeaconResponded.LinearAdBreakBeaconAcknowledged ->
                handleAdBreakBeaconAcknowledged(result)
        }
    }
}

/**
 * Acknowledgements go only to the debug log; no telemetry call is made for them.
 */
private fun handleLinearAdBeaconAcknowledged(result: SsaiBeaconResponded.LinearAdBeaconAcknowledged) {
    val beaconType = getLinearAdBeaconTypeCount(result.beacon, result.adRange.ad)
    // Uses the same [position/count] format as the rejection message, with the HTTP code, at debug
    // level.
    Timber.tag(TAG).d(
        "Ad beacon acknowledged: %s [%d/%d] for ad %s at playhead %s, HTTP %d",
        result.beacon::class.simpleName,
        result.beaconIndex + 1,
        beaconType,
        result.adRange.ad.id,
        result.playhead,
        result.beaconResult.responseCode
    )
}

/**
 * The ad-break counterpart of the ad acknowledgement handler; it identifies the break by breakId
 * and also makes no telemetry call.
 */
private fun handleAdBreakBeaconAcknowledged(result: SsaiBeaconResponded.LinearAdBreakBeaconAcknowledged) {
    val beaconType = getAdBreakBeaconTypeCount(result.beacon, result.adRange.adBreak)
    Timber.tag(TAG).d(
        "Ad break beacon acknowledged: %s [%d/%d] for break %s at playhead %s, HTTP %d",
        result.beacon::class.simpleName,
        result.beaconIndex + 1,
        beaconType,
        result.adRange.adBreak.breakId,
        result.playhead,
        result.beaconResult.responseCode
    )
}
