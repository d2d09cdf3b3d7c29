/*
 * Turns a stream of beaconing plugin events into the outcome of firing each beacon. Only
 * SsaiBeaconSent events whose dispatch flag is set pass through, and each one is sent through the
 * repository. The returned BeaconResult is then mapped to an acknowledged, rejected or
 * failed-to-dispatch event. That event carries over the original beacon, index, ad range, stream
 * and playhead. Every other input event is dropped from the returned flow.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.plugin

import com.veltavo.adtech.sdk.ssaibeaconing.events.BeaconFailedToDispatch
import com.veltavo.adtech.sdk.ssaibeaconing.events.SsaiBeaconResponded
import com.veltavo.adtech.sdk.ssaibeaconing.events.SsaiBeaconSent
import com.veltavo.adtech.sdk.ssaibeaconing.events.SsaiBeaconSent.LinearAdBeaconSent
import com.veltavo.adtech.sdk.ssaibeaconing.events.SsaiBeaconSent.LinearAdBreakBeaconSent
import com.veltavo.adtech.sdk.ssaibeaconing.events.SsaiClientSideBeaconPluginOutputEvent
import com.veltavo.adtech.sdk.ssaibeaconing.repository.SsaiClientSideBeaconRepository
import com.veltavo.adtech.sdk.ssaibeaconing.repository.SsaiClientSideBeaconRepository.BeaconResult
import com.veltavo.adtech.sdk.ssaibeaconing.repository.SsaiClientSideBeaconRepository.BeaconResult.ClientError
import com.veltavo.adtech.sdk.ssaibeaconing.repository.SsaiClientSideBeaconRepository.BeaconResult.HttpResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import timber.log.Timber

/**
 * Beacons are sent one at a time in upstream order, because map finishes each element before the
 * next is collected. A collector therefore sees exactly one outcome event per dispatched beacon.
 */
internal fun Flow<SsaiClientSideBeaconPluginOutputEvent>.dispatchSsaiBeacons(
    ssaiClientSideBeaconRepository: SsaiClientSideBeaconRepository
): Flow<SsaiClientSideBeaconPluginOutputEvent> = filterIsInstance<SsaiBeaconSent>().filter { it.dispatch }.map { beaconSentEvent: SsaiBeaconSent ->
    // Enclose this function within a try. It is assumed that any exception thrown is a client side error
    // but any unknown errors will be caught here.
    try {
        // An exception from sendBeacon or from the mapping is caught below and turned into a
        // BeaconFailedToDispatch. Without this, the exception would end the flow and no later
        // beacon would be sent.
        mapBeaconResult(
            beaconSentEvent,
            ssaiClientSideBeaconRepository.sendBeacon(beaconSentEvent.beacon)
        )
    } catch (throwable: Exception) {
        Timber.e(throwable, "SSAIBeaconing Failed to dispatch beacon %s", beaconSentEvent.beacon)

        // The caught exception is wrapped as a ClientError, so consumers get the same event shape
        // as a ClientError returned by the repository.
        BeaconFailedToDispatch(
            beacon = beaconSentEvent.beacon,
            beaconIndex = beaconSentEvent.beaconIndex,
            beaconResult = SsaiClientSideBeaconRepository.BeaconResult.ClientError(throwable),
            adRange = beaconSentEvent.adRange,
            stream = beaconSentEvent.stream,
            playhead = beaconSentEvent.playhead
        )
    }
}

/**
 * Picks the outcome from the kind of result. A successful HttpResponse becomes an acknowledgement
 * that matches the sent event's subtype, and an unsuccessful one becomes BeaconRejected. Both when
 * blocks are expressions without else, so a new BeaconResult or SsaiBeaconSent subtype will not
 * compile until it has a branch here.
 */
private fun mapBeaconResult(
    beaconSentEvent: SsaiBeaconSent,
    beaconResult: BeaconResult
): SsaiClientSideBeaconPluginOutputEvent =
    when (beaconResult) {
        is HttpResponse -> {
            // Both branches keep the HttpResponse itself as beaconResult, so consumers can inspect
            // the response whether it succeeded or not.
            if (beaconResult.succeeded) {
                // The acknowledgement subtype follows the sent event: a linear ad beacon yields
                // LinearAdBeaconAcknowledged and an ad break beacon yields
                // LinearAdBreakBeaconAcknowledged.
                when (beaconSentEvent) {
                    is LinearAdBeaconSent -> SsaiBeaconResponded.LinearAdBeaconAcknowledged(
                        adRange = beaconSentEvent.adRange,
                        stream = beaconSentEvent.stream,
                        beacon = beaconSentEvent.beacon,
                        beaconIndex = beaconSentEvent.beaconIndex,
                        beaconResult = beaconResult,
                        playhead = beaconSentEvent.playhead
                    )
                    is LinearAdBreakBeaconSent -> SsaiBeaconResponded.LinearAdBreakBeaconAcknowledged(
                        adRange = beaconSentEvent.adRange,
                        stream = beaconSentEvent.stream,
                        beacon = beaconSentEvent.beacon,
                        beaconIndex = beaconSentEvent.beaconIndex,
                        beaconResult = beaconResult,
                        playhead = beaconSentEvent.playhead
                    )
                }
            } else {
                SsaiBeaconResponded.BeaconRejected(
                    beacon = beaconSentEvent.beacon,
                    beaconIndex = beaconSentEvent.beaconIndex,
                    beaconResult = beaconResult,
                    adRange = beaconSentEvent.adRange,
                    stream = beaconSentEvent.stream,
                    playhead = beaconSentEvent.playhead
                )
            }
        }
        is ClientError -> {
            // This path logs nothing, unlike the catch in dispatchSsaiBeacons. The repository's
            // ClientError is forwarded unchanged.
            BeaconFailedToDispatch(
                beacon = beaconSentEvent.beacon,
                beaconIndex = beaconSentEvent.beaconIndex,
                beaconResult = beaconResult,
                adRange = beaconSentEvent.adRange,
                stream = beaconSentEvent.stream,
                playhead = beaconSentEvent.playhead
            )
        }
    }
