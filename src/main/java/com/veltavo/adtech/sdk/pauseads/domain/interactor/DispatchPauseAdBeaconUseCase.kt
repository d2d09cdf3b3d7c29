/*
 * Sends one ad-level pause-ad beacon and reports its progress on two channels: the event stream
 * and optional telemetry. The send is announced first, then the beacon is emitted. An acknowledged
 * result adds an acknowledged event. Telemetry records the response code for any returned result,
 * or the exception if emitting throws. A failure is logged here rather than thrown to the caller.
 * Every telemetry call is skipped when the logger is null.
 */
package com.veltavo.adtech.sdk.pauseads.domain.interactor

import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.sdk.pauseads.domain.PauseAdBeacon
import com.veltavo.adtech.sdk.pauseads.telemetry.PauseAdsTelemetryLogger

internal class DispatchPauseAdBeaconUseCase(
    private val beaconEmitter: PauseAdsBeaconEmitter,
    private val eventStreamsAdapter: PauseAdsEventStreamsAdapter,
    private val telemetryLogger: PauseAdsTelemetryLogger?,
) : suspend (PauseAdBeacon.Ad, Int, PauseAd, Stream, PlaybackStates.Paused) -> Unit {
    override suspend operator fun invoke(
        beacon: PauseAdBeacon.Ad,
        index: Int,
        ad: PauseAd,
        streamDetails: Stream,
        pausedPlaybackState: PlaybackStates.Paused,
    ) {
        eventStreamsAdapter.emitBeaconSentEvent(
            beacon = beacon,
            beaconIndex = index,
            pauseAd = ad,
            stream = streamDetails,
            pausedAt = pausedPlaybackState,
        )
        telemetryLogger?.logPauseAdBeaconSent(
            beaconIndex = index,
            pauseAdBeacon = beacon,
            pauseAd = ad,
            pausedAt = pausedPlaybackState,
            stream = streamDetails,
        )

        // The sent event and sent telemetry are recorded before this block, so they appear even
        // when emitting the beacon fails.
        try {
            val beaconResult = beaconEmitter.emitBeacon(beacon)
            if (beaconResult is PauseAdsBeaconEmitter.BeaconResult.Acknowledged) {
                eventStreamsAdapter.emitBeaconAcknowledgedEvent(
                    beacon = beacon,
                    beaconIndex = index,
                    pauseAd = ad,
                    stream = streamDetails,
                    pausedAt = pausedPlaybackState,
                )
            }
            // Logged for every returned result, acknowledged or not, so unacknowledged responses
            // still leave their response code in telemetry.
            telemetryLogger?.logPauseAdBeaconResponse(
                beaconIndex = index,
                pauseAdBeacon = beacon,
                pauseAd = ad,
                responseCode = beaconResult.responseCode,
                stream = streamDetails,
                pausedAt = pausedPlaybackState,
            )
        } catch (e: Exception) {
            telemetryLogger?.logPauseAdBeaconError(
                beaconIndex = index,
                pauseAdBeacon = beacon,
                pauseAd = ad,
                exception = e,
                stream = streamDetails,
                pausedAt = pausedPlaybackState,
            )
        }
    }
}
