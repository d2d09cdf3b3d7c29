/*
 * Sends one slot-level pause-ad beacon and reports its progress in the same way as the ad-level
 * beacon. It announces the send, emits the beacon, adds an acknowledged event on acknowledgement,
 * and logs the response or the error. The ad count, break duration and slot index go only to
 * telemetry. The event stream receives just the beacon, index, stream and paused state.
 * Cancellation is passed on to the caller, while other failures are only logged.
 */
package com.veltavo.adtech.sdk.pauseads.domain.interactor

import com.veltavo.adtech.sdk.pauseads.domain.PauseAdBeacon
import com.veltavo.adtech.sdk.pauseads.telemetry.PauseAdsTelemetryLogger
import com.ralranex.adtech.common.Duration

import java.util.concurrent.CancellationException

internal class DispatchPauseAdSlotBeaconUseCase(
    private val beaconEmitter: PauseAdsBeaconEmitter,
    private val eventStreamsAdapter: PauseAdsEventStreamsAdapter,
    private val telemetryLogger: PauseAdsTelemetryLogger?,
) : suspend (PauseAdBeacon.Slot, Int, Stream, PlaybackStates.Paused, Int, Duration, Int) -> Unit {
    /**
     * Callers use the function type positionally, so argument order matters. Three of the
     * parameters are Ints (ad index, total ad count, slot index), and swapping them would still
     * compile.
     */
    override suspend operator fun invoke(
        beacon: PauseAdBeacon.Slot,
        adIndex: Int,
        streamDetails: Stream,
        pausedPlaybackState: PlaybackStates.Paused,
        totalAdCount: Int,
        totalDuration: Duration,
        slotIndex: Int,
    ) {
        // adIndex is reported as the beacon index on both channels.
        eventStreamsAdapter.emitSlotBeaconSentEvent(
            beacon = beacon,
            beaconIndex = adIndex,
            stream = streamDetails,
            pausedAt = pausedPlaybackState,
        )
        telemetryLogger?.logSlotBeaconSent(
            beaconIndex = adIndex,
            slotBeacon = beacon,
            pausedAt = pausedPlaybackState,
            stream = streamDetails,
            adCount = totalAdCount,
            adBreakDuration = totalDuration,
            typeIndex = slotIndex,
        )

        try {
            val beaconResult = beaconEmitter.emitBeacon(beacon)
            if (beaconResult is PauseAdsBeaconEmitter.BeaconResult.Acknowledged) {
                eventStreamsAdapter.emitSlotBeaconAcknowledgedEvent(
                    beacon = beacon,
                    beaconIndex = adIndex,
                    stream = streamDetails,
                    pausedAt = pausedPlaybackState,
                )
            }
            telemetryLogger?.logSlotBeaconResponse(
                beaconIndex = adIndex,
                slotBeacon = beacon,
                responseCode = beaconResult.responseCode,
                stream = streamDetails,
                pausedAt = pausedPlaybackState,
                adCount = totalAdCount,
                adBreakDuration = totalDuration,
                typeIndex = slotIndex,
            )
        } catch (ce: CancellationException) {
            // This clause sits before the general Exception clause, so a cancelled coroutine stays
            // cancelled instead of being recorded as a beacon error.
            throw ce
        } catch (e: Exception) {
            telemetryLogger?.logSlotBeaconError(
                beaconIndex = adIndex,
                slotBeacon = beacon,
                exception = e,
                stream = streamDetails,
                pausedAt = pausedPlaybackState,
                adCount = totalAdCount,
                adBreakDuration = totalDuration,
                typeIndex = slotIndex,
            )
        }
    }
}
