/*
 * Turns coordinator input events into SSAI beacon events and, when dispatch is on, sends those
 * beacons and reports their outcomes, all republished on one subject. For each loaded metadata,
 * the init block builds a pipeline: observeSsaiBeacons maps ad and ad-break events to beacon-sent
 * events, dispatchSsaiBeacons sends the dispatchable ones through the repository, and both streams
 * are merged and forwarded to moduleEventsPublisher. An optional telemetry receives the sent and
 * result events from that same subject. The Factory captures constructor arguments so the
 * coordinator can build the module with its own API, and release cancels the subscriptions before
 * completing the subject.
 */
package com.veltavo.adtech.ssaibeaconing.module

import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.modules.AdModule
import com.veltavo.adtech.core.modules.CoordinatorModuleApi
import com.veltavo.adtech.core.modules.events.flatMapAndSwitchOnLoadedMetadata
import com.veltavo.adtech.ssaibeaconing.module.observables.dispatchSsaiBeacons
import com.veltavo.adtech.ssaibeaconing.module.observables.observeSsaiBeacons
import com.veltavo.adtech.ssaibeaconing.module.observables.subscribeToBeaconResultEvents
import com.veltavo.adtech.ssaibeaconing.module.observables.subscribeToBeaconSentEvents

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject

class SsaiClientSideBeaconingModule(
    private val ssbEnabledForLive: Boolean,
    private val ssbEnabledForVod: Boolean,
    private val ssaiClientSideBeaconRepository: SsaiClientSideBeaconRepository,
    beaconingTelemetry: SsaiClientSideBeaconTelemetry?,
    coordinatorApi: CoordinatorModuleApi,
) : AdModule<SsaiClientSideBeaconModuleOutputEvent> {

    /**
     * Every output goes through this subject; as a PublishSubject it replays nothing, so
     * subscribers only see events emitted after they subscribe.
     */
    override val moduleEventsPublisher = PublishSubject.create<SsaiClientSideBeaconModuleOutputEvent>()
    /**
     * Holds the forwarding and telemetry subscriptions so release can cancel them together.
     */
    private val disposables = CompositeDisposable()

    init {
        val moduleEvents =
            coordinatorApi.coordinatorEventPublisher.flatMapAndSwitchOnLoadedMetadata { metadata ->
                val shouldDispatch = shouldDispatch(metadata.streamType)

                // Shared because both the merge and dispatchSsaiBeacons subscribe to it; without
                // share each would run observeSsaiBeacons separately and every beacon event would
                // be built twice.
                val beaconEvents =
                    coordinatorApi.coordinatorEventPublisher.observeSsaiBeacons(shouldDispatch)
                        .share()
                val dispatchedEvents =
                    if (shouldDispatch) {
                        beaconEvents.dispatchSsaiBeacons(ssaiClientSideBeaconRepository)
                    } else {
                        // When dispatch is off, beacon-sent events still flow out, but no request
                        // is made and no result event is produced.
                        Observable.empty()
                    }
                Observable.merge(
                    beaconEvents,
                    dispatchedEvents
                )
            }

        // Forwards the module's events to its publisher
        moduleEvents.subscribe(
            { moduleEventsPublisher.onNext(it) },
            { moduleEventsPublisher.onError(it) },
            { moduleEventsPublisher.onComplete() }
        ).addTo(disposables)

        // If a telemetry implementation is provided, subscribes it to the outputs
        if (beaconingTelemetry != null) {
            moduleEventsPublisher.ofType(SsaiBeaconSent::class.java).subscribeToBeaconSentEvents(
                beaconingTelemetry
            ).addTo(disposables)
            moduleEventsPublisher.ofType(SsaiBeaconResult::class.java).subscribeToBeaconResultEvents(
                beaconingTelemetry
            ).addTo(disposables)
        }
    }

    /**
     * True only when the flag for the stream's kind is false; for example, a VOD stream with
     * ssbEnabledForVod true gives false, while any non-VOD type is decided by ssbEnabledForLive.
     */
    private fun shouldDispatch(streamType: StreamType) =
        if (streamType == StreamType.VOD) {
            !ssbEnabledForVod
        } else {
            !ssbEnabledForLive
        }

    override fun release() {
        // Disposing first stops the forwarding subscription, so no later upstream event or error
        // reaches the subject after it is completed.
        disposables.dispose()
        moduleEventsPublisher.onComplete()
    }

    class Factory(
        val ssbEnabledForLive: Boolean,
        val ssbEnabledForVod: Boolean,
        val ssaiClientSideBeaconRepository: SsaiClientSideBeaconRepository,
        val beaconingTelemetry: SsaiClientSideBeaconTelemetry?
    ) : AdModule.AdModuleFactory {
        override fun build(coordinatorApi: CoordinatorModuleApi): AdModule<SsaiClientSideBeaconModuleOutputEvent> =
            SsaiClientSideBeaconingModule(
                ssbEnabledForLive,
                ssbEnabledForVod,
                ssaiClientSideBeaconRepository,
                beaconingTelemetry,
                coordinatorApi
            )
    }
}
