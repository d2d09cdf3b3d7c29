/*
 * Sends one ticket stub beacon and reports on it. A sent event and a sent log are issued before
 * the network call. An acknowledged event follows only when the emitter returns Acknowledged, then
 * a response log carries the code and an acknowledgement flag. Exceptions inside the try block are
 * logged rather than rethrown.
 */
package com.veltavo.adtech.ticketstub.domain.interactor

import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.veltavo.adtech.ticketstub.domain.TicketStubBeacon

internal class DispatchTicketStubBeaconUseCase(
    private val beaconEmitter: TicketStubBeaconEmitter,
    private val eventStreamsAdapter: TicketStubEventStreamsAdapter,
    private val telemetryLogger: TicketStubTelemetryLogger
) : suspend (TicketStubBeacon, Int, TicketStubAd, Stream, PlaybackStates.Playing) -> Unit {
    override suspend operator fun invoke(
        beacon: TicketStubBeacon,
        index: Int,
        ad: TicketStubAd,
        stream: Stream,
        playing: PlaybackStates.Playing
    ) {
        eventStreamsAdapter.emitBeaconSentEvent(beacon, index, ad, stream, playing)
        telemetryLogger.logTicketStubAdBeaconSent(beacon, ad)

        try {
            val beaconResult = beaconEmitter.emitBeacon(beacon)

            if (beaconResult is TicketStubBeaconEmitter.BeaconResult.Acknowledged) {
                eventStreamsAdapter.emitBeaconAcknowledgedEvent(beacon, index, ad, stream, playing)
            }
            // Logged for every result type; the flag separates Acknowledged from any other result.
            telemetryLogger.logTicketStubAdBeaconResponse(beacon, ad, beaconResult.responseCode, beaconResult is TicketStubBeaconEmitter.BeaconResult.Acknowledged)
        } catch (exception: Exception) {
            telemetryLogger.logTicketStubAdBeaconError(beacon, ad, exception)
        }
    }
}
