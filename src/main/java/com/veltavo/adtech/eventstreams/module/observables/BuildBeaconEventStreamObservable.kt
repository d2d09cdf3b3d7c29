/*
 * Converts beacon sent and beacon acknowledged events from the ad modules into Beacon schema
 * output events. Each of the two paths filters incoming events by type and maps each one through
 * the mapper into an OptionalResult. It then keeps only the Success results and unwraps their
 * values. The two paths are merged into one stream, so an event subclass the mappers do not
 * recognise produces no output.
 */
package com.veltavo.adtech.eventstreams.module.observables

import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.core.modules.events.AdModuleEvent
import com.veltavo.adtech.core.modules.events.BeaconAcknowledgedOutputEvent
import com.veltavo.adtech.core.modules.events.BeaconSentOutputEvent
import com.veltavo.adtech.eventstreams.module.EventStreamsModule
import com.veltavo.adtech.eventstreams.module.helpers.BeaconEventToSchemaMapper
import com.veltavo.adtech.eventstreams.schema.BeaconSchema
import com.veltavo.adtech.freewheel.videoview.events.VideoViewBeaconAcknowledgedOutputEvent
import com.veltavo.adtech.freewheel.videoview.events.VideoViewBeaconSentOutputEvent
import com.veltavo.adtech.ssaibeaconing.events.LinearAdBeaconAcknowledgedOutputEvent
import com.veltavo.adtech.ssaibeaconing.events.LinearAdBeaconSentOutputEvent
import com.veltavo.adtech.ssaibeaconing.events.LinearAdBreakBeaconAcknowledgedOutputEvent
import com.veltavo.adtech.ssaibeaconing.events.LinearAdBreakBeaconSentOutputEvent
import io.reactivex.Observable

/**
 * Each subscription to the returned stream subscribes to moduleOutputEvents twice, once for each
 * filtered path.
 */
internal fun buildBeaconEventStreamObservable(
    moduleOutputEvents: Observable<AdModuleEvent>,
    mapper: BeaconEventToSchemaMapper,
): Observable<EventStreamsModule.EventsModuleOutputEvent> {
    // Only present results pass on, unwrapped to their values
    val sentEvents = moduleOutputEvents.ofType(BeaconSentOutputEvent::class.java)
        .map(mapper::mapSentBeacon)
        .ofType(OptionalResult.Success::class.java)
        .map { it.value as EventStreamsModule.EventsModuleOutputEvent }
    // Mirrors the sent path. The cast after ofType is needed because filtering by the raw Success
    // class discards the generic type of its value.
    val ackEvents = moduleOutputEvents.ofType(BeaconAcknowledgedOutputEvent::class.java)
        .map(mapper::mapAcknowledgedBeacon)
        .ofType(OptionalResult.Success::class.java)
        .map { it.value as EventStreamsModule.EventsModuleOutputEvent }
    // merge interleaves both paths in arrival order and completes only after both complete. An
    // error from either path ends the merged stream.
    return Observable.merge(sentEvents, ackEvents)
}

/**
 * Chooses the mapper method by the event's concrete class. Ad beacons pass a beacon index and an
 * ad event, ad break beacons pass an ad break event, and video view beacons pass a plain event.
 * Any other BeaconSentOutputEvent subclass gives null, which becomes an absent result and is
 * filtered out upstream.
 */
private fun BeaconEventToSchemaMapper.mapSentBeacon(beaconSentOutputEvent: BeaconSentOutputEvent): OptionalResult<EventStreamsModule.EventsModuleOutputEvent> {
    val action = BeaconSchema.Action.SENT
    return when (beaconSentOutputEvent) {
        is LinearAdBeaconSentOutputEvent -> makeAdBeaconEvent(
            beaconSentOutputEvent.beacon,
            beaconSentOutputEvent.beaconIndex,
            beaconSentOutputEvent.adEvent,
            action,
        )
        is LinearAdBreakBeaconSentOutputEvent -> makeAdBreakBeaconEvent(
            beaconSentOutputEvent.beacon,
            beaconSentOutputEvent.adBreakEvent,
            action,
        )
        is VideoViewBeaconSentOutputEvent -> makeVideoViewBeaconEvent(
            beaconSentOutputEvent.beacon,
            beaconSentOutputEvent.event,
            action,
        )
        else -> null
    }.toOptionalResult()
}

/**
 * Uses the same dispatch as mapSentBeacon, over the acknowledged subclasses and with ACKNOWLEDGED
 * as the action. A new beacon source needs a branch both here and in mapSentBeacon, or its events
 * are dropped without any error.
 */
private fun BeaconEventToSchemaMapper.mapAcknowledgedBeacon(beaconAcknowledgedOutputEvent: BeaconAcknowledgedOutputEvent): OptionalResult<EventStreamsModule.EventsModuleOutputEvent> {
    val action = BeaconSchema.Action.ACKNOWLEDGED
    return when (beaconAcknowledgedOutputEvent) {
        is LinearAdBeaconAcknowledgedOutputEvent -> makeAdBeaconEvent(
            beaconAcknowledgedOutputEvent.beacon,
            beaconAcknowledgedOutputEvent.beaconIndex,
            beaconAcknowledgedOutputEvent.adEvent,
            action,
        )
        is LinearAdBreakBeaconAcknowledgedOutputEvent -> makeAdBreakBeaconEvent(
            beaconAcknowledgedOutputEvent.beacon,
            beaconAcknowledgedOutputEvent.adBreakEvent,
            action,
        )
        is VideoViewBeaconAcknowledgedOutputEvent -> makeVideoViewBeaconEvent(
            beaconAcknowledgedOutputEvent.beacon,
            beaconAcknowledgedOutputEvent.event,
            action,
        )
        else -> null
    }.toOptionalResult()
}
