/*
 * Converts certain player state events into analytics output events one for one, without waiting
 * on any other event. The builder narrows the input to PlayerStateEvent, maps each event through
 * the private extension, and turns the nullable result into an optional so that filterEmpty drops
 * the events that map to nothing.
 */
package com.veltavo.adtech.eventstreams.module.observables

import com.veltavo.adtech.common.filterEmpty
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.core.modules.events.PlayerStateEvent
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventsModuleOutputEvent
import com.veltavo.adtech.eventstreams.module.helpers.PlayerEventToSchemaMapper
import com.veltavo.adtech.eventstreams.schema.VideoPlayerSchema.Action
import io.reactivex.Observable

internal fun buildPassThroughEventStreamObservable(
    inputEvents: Observable<ModuleInputEvent>,
    playerEventMapper: PlayerEventToSchemaMapper
): Observable<EventsModuleOutputEvent> {
    return inputEvents
        .ofType(PlayerStateEvent::class.java)
        .map { playerEvent ->
            playerEvent.mapPlayerEvent(playerEventMapper).toOptionalResult()
        }
        .filterEmpty()
}

/**
 * Four player state subtypes map to schema actions, and each uses the event's own
 * initialStreamMode. Any other player state returns null, so the builder emits nothing for it.
 */
private fun PlayerStateEvent.mapPlayerEvent(
    mapper: PlayerEventToSchemaMapper
): EventsModuleOutputEvent? = when (this) {
    is PlayerStateEvent.StreamInitiateRequest -> mapper
        .makePlayerEvent(Action.STREAM_INITIATE, this, initialStreamMode)

    is PlayerStateEvent.PlaybackRequest -> mapper
        .makePlayerEvent(Action.PLAYBACK_REQUEST, this, initialStreamMode)

    is PlayerStateEvent.CastConnected -> mapper
        .makePlayerEvent(Action.CAST_SUCCESS, this, initialStreamMode)

    is PlayerStateEvent.ExitBeforeLoaded -> mapper
        .makePlayerEvent(Action.EXIT_BEFORE_START, this, initialStreamMode)

    else -> null
}
