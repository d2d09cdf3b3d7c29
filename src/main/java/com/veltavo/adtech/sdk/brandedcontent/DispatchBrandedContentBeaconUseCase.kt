/*
 * Reports a branded content beacon when invoked as a suspend function. It emits a beacon-sent
 * event, sends the beacon, and emits an acknowledged event only when the emitter returns
 * Acknowledged. Exceptions from sending or acknowledging are logged at debug level and dropped, so
 * callers never see them.
 */
package com.veltavo.adtech.sdk.brandedcontent

import com.veltavo.adtech.core.models.ads.BrandedContent
import timber.log.Timber

internal class DispatchBrandedContentBeaconUseCase(
    private val beaconEmitter: BrandedContentBeaconEmitter,
    private val eventStreamsAdapter: BrandedContentEventStreamsAdapter
) : suspend (BrandedContentBeacon, Int, BrandedContent, Stream, PlaybackStates.Progress) -> Unit {

    override suspend operator fun invoke(
        currentBeacon: BrandedContentBeacon,
        beaconAdapter: Int,
        currentBrandedContent: BrandedContent,
        stream: Stream,
        playbackStates: PlaybackStates.Progress
    ) {
        // This runs before the send and outside the try, so the sent event is recorded even when
        // emitting fails, and its own errors reach the caller.
        eventStreamsAdapter.emitBeaconSentEvent(
            currentBeacon, beaconAdapter,
            currentBrandedContent,
            stream,
            playbackStates
        )

        try {
            val result = beaconEmitter.emitBeacon(currentBeacon)
            if (result is BrandedContentBeaconEmitter.BeaconResult.Acknowledged) {
                eventStreamsAdapter.emitBeaconAcknowledgedEvent(
                    currentBeacon,
                    beaconAdapter,
                    currentBrandedContent,
                    stream,
                    playbackStates
                )
            }
        } catch (exception: Exception) {
            Timber.d("Branded content beacon error")
        }
    }
}
