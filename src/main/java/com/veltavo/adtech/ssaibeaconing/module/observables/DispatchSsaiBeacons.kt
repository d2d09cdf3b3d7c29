/*
 * Sends each dispatchable beacon through the repository and turns the reply into a result event.
 * Sent events whose dispatch flag is false are dropped, and the rest are mapped through the Single
 * that sendBeacon returns. The outcome picks the event: a successful HTTP response becomes an
 * acknowledgement of the matching beacon kind, an unsuccessful one becomes a rejection, and a
 * client error becomes a dispatch failure.
 */
package com.veltavo.adtech.ssaibeaconing.module.observables

import com.veltavo.adtech.ssaibeaconing.module.BeaconFailedToDispatch
import com.veltavo.adtech.ssaibeaconing.module.SsaiBeaconResponded
import com.veltavo.adtech.ssaibeaconing.module.SsaiBeaconSent
import com.veltavo.adtech.ssaibeaconing.module.SsaiClientSideBeaconModuleOutputEvent
import com.veltavo.adtech.ssaibeaconing.module.SsaiClientSideBeaconRepository

import io.reactivex.Observable

internal fun Observable<SsaiClientSideBeaconModuleOutputEvent>.dispatchSsaiBeacons(
    ssaiClientSideBeaconRepository: SsaiClientSideBeaconRepository
): Observable<SsaiClientSideBeaconModuleOutputEvent> =
    ofType(SsaiBeaconSent::class.java)
        .filter { it.dispatch }
        .flatMapSingle { beaconSentEvent ->
            ssaiClientSideBeaconRepository
                .sendBeacon(beaconSentEvent.beacon)
                .map { beaconResult ->
                    when (beaconResult) {
                        is SsaiClientSideBeaconRepository.BeaconResult.HttpResponse ->
                            if (beaconResult.succeeded) {
                                // The acknowledgement keeps the original ad or ad-break event of
                                // the sent subtype, while rejection and failure events keep only
                                // the shared stream event.
                                when (beaconSentEvent) {
                                    is SsaiBeaconSent.LinearAdBeaconSent ->
                                        SsaiBeaconResponded.LinearAdBeaconAcknowledged(
                                            beaconSentEvent.adEvent,
                                            beaconSentEvent.beacon,
                                            beaconSentEvent.beaconIndex,
                                            beaconResult
                                        )
                                    is SsaiBeaconSent.LinearAdBreakBeaconSent ->
                                        SsaiBeaconResponded.LinearAdBreakBeaconAcknowledged(
                                            beaconSentEvent.adBreakEvent,
                                            beaconSentEvent.beacon,
                                            beaconSentEvent.beaconIndex,
                                            beaconResult
                                        )
                                }
                            } else {
                                // Reached when the server answered but the response is not marked
                                // as succeeded.
                                SsaiBeaconResponded.BeaconRejected(
                                    beaconSentEvent.beacon,
                                    beaconSentEvent.beaconIndex,
                                    beaconResult,
                                    beaconSentEvent.streamEvent
                                )
                            }
                        is SsaiClientSideBeaconRepository.BeaconResult.ClientError ->
                            BeaconFailedToDispatch(
                                beaconSentEvent.beacon,
                                beaconSentEvent.beaconIndex,
                                beaconResult,
                                beaconSentEvent.streamEvent
                            )
                    }
                }
        }
