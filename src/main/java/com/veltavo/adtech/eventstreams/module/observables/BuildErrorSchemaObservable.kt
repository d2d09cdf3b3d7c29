/*
 * Produces Error output events from two sources: ping error responses on the module output stream
 * and player errors on the module input stream. Each source is filtered by type and mapped one to
 * one through the error mapper, and the two results are merged into a single stream.
 */
package com.veltavo.adtech.eventstreams.module.observables

import com.veltavo.adtech.core.modules.events.AdModuleEvent
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.eventstreams.models.EventStreamsErrorCode
import com.veltavo.adtech.eventstreams.models.EventStreamsErrorType
import com.veltavo.adtech.eventstreams.module.EventStreamsModule
import com.veltavo.adtech.eventstreams.module.helpers.ErrorEventToSchemaMapper
import com.veltavo.adtech.verizon.ping.module.PingModule
import io.reactivex.Observable

internal fun buildErrorSchemaObservable(
    moduleInputEvents: Observable<ModuleInputEvent>,
    moduleOutputEvents: Observable<AdModuleEvent>,
    errorEventMapper: ErrorEventToSchemaMapper,
): Observable<EventStreamsModule.EventsModuleOutputEvent.Error> {
    // share lets subscribers that are active at the same time reach the output stream through one
    // upstream subscription. The input stream is passed on unshared.
    val sharedOutputEvents = moduleOutputEvents.share()
    return Observable.merge(
        observePingErrors(sharedOutputEvents, errorEventMapper),
        observePlayerErrors(moduleInputEvents, errorEventMapper),
    )
}

private fun observePingErrors(
    events: Observable<AdModuleEvent>,
    mapper: ErrorEventToSchemaMapper,
): Observable<EventStreamsModule.EventsModuleOutputEvent.Error> =
    events
        .ofType(PingModule.PingModuleOutputEvent.PingErrorResponse::class.java)
        .map(mapper::mapPingError)

/**
 * Ping errors carry the PING type and PING code values, and the response itself supplies the
 * remaining fields.
 */
private fun ErrorEventToSchemaMapper.mapPingError(errorResponse: PingModule.PingModuleOutputEvent.PingErrorResponse): EventStreamsModule.EventsModuleOutputEvent.Error =
    makeErrorEvent(errorResponse, EventStreamsErrorType.PING.value, EventStreamsErrorCode.PING.value)

private fun observePlayerErrors(
    events: Observable<ModuleInputEvent>,
    mapper: ErrorEventToSchemaMapper,
): Observable<EventStreamsModule.EventsModuleOutputEvent.Error> =
    events
        .ofType(PlaybackEvent.PlayerErrored::class.java)
        .map(mapper::mapPlayerError)

/**
 * Unlike ping errors, no type or code is passed here; the mapper receives only the player error
 * event.
 */
private fun ErrorEventToSchemaMapper.mapPlayerError(errored: PlaybackEvent.PlayerErrored): EventStreamsModule.EventsModuleOutputEvent.Error =
    makePlayerErrorEvent(errored)
