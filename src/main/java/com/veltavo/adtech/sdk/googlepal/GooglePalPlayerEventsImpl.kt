/*
 * Turns the player's stream lifecycle and overlay events into two hot flows for Google PAL
 * measurement. streamStates waits on each playback resolution. When it succeeds, it emits a start
 * state, then an end state, both with the stream's Google PAL flag, and sometimes a player-exit
 * state after them. adClicks passes on only learn-more overlay interactions, and only until the
 * player is destroyed. Both flows are shared eagerly in the plugin scope with no replay, so a
 * collector sees only what is emitted after it subscribes.
 */
package com.veltavo.adtech.sdk.googlepal

import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.core.models.Capability
import com.veltavo.adtech.googlepal.measurement.services.GooglePalPlayerEvents
import com.veltavo.adtech.googlepal.measurement.services.GooglePalStreamState
import com.veltavo.adtech.sdk.ad.ui.event.LearnMoreClickAction
import com.veltavo.adtech.sdk.ad.ui.event.ServerSideAdOverlayInteractionEvent
import com.veltavo.adtech.sdk.playerservices.PlaybackInfoResolutionResult
import com.veltavo.adtech.sdk.playerservices.StreamEnded
import com.veltavo.adtech.sdk.playerservices.getIsCapabilityDisabled
import com.veltavo.adtech.sdk.playerservices.asRx3
import com.veltavo.adtech.sdk.playerservices.getPlayerDestroyedObservable
import com.veltavo.adtech.sdk.playerservices.transformStreamResults
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.rx3.asFlow

/**
 * Implementation of [GooglePalPlayerEvents] backed by the player's event streams.
 */
internal class GooglePalPlayerEventsImpl(
    playerEvents: EventConsumer,
    overlayEvents: OverlayEventConsumer,
    pluginScope: CoroutineScope,
    schedulerProvider: SchedulerProvider = SchedulerProvider.default,
) : GooglePalPlayerEvents {

    /**
     * The block awaits the playback resolution first and the stream end second. A StreamEnded
     * state therefore never comes before its StreamStarted. The first and fourth lambda parameters
     * are ignored.
     */
    override val streamStates: SharedFlow<GooglePalStreamState> =
        transformStreamResults<GooglePalStreamState>(playerEvents, schedulerProvider.computation().asRx3()) { _, playbackResolution, streamEnd, _ ->
            val result = playbackResolution.await()
            // An unsuccessful resolution emits nothing for that stream, not even an end state.
            if (result !is PlaybackInfoResolutionResult.Success) return@transformStreamResults
            // The flag is computed once and reused for the end state, so both states of a stream
            // always carry the same value.
            val isGooglePalEnabled = !result.selectedStream.getIsCapabilityDisabled(Capability.GOOGLE_PAL)
            emit(GooglePalStreamState.StreamStarted(isGooglePalEnabled))
            // Suspends until the stream ends. The end state is emitted however the stream ended.
            val streamEnded = streamEnd.await()
            emit(GooglePalStreamState.StreamEnded(isGooglePalEnabled))
            // Leaving the player additionally reports the exit
            if (streamEnded is StreamEnded.Exited) {
                emit(GooglePalStreamState.PlayerExited)
            }
        }
        .shareIn(pluginScope, SharingStarted.Eagerly, 0)

    /**
     * takeUntil completes the Rx source once the player-destroyed observable emits, so no clicks
     * pass after that. The rendezvous buffer holds no clicks in between. With replay 0, a click
     * that arrives while nothing is collecting is dropped.
     */
    override val adClicks: SharedFlow<ServerSideAdOverlayInteractionEvent> =
        overlayEvents.overlayEventsObservable
            .observeOn(schedulerProvider.computation().asRx3())
            .ofType(ServerSideAdOverlayInteractionEvent::class.java)
            .filter { event -> event.action is LearnMoreClickAction }
            .takeUntil(playerEvents.getPlayerDestroyedObservable())
            .asFlow()
            .buffer(Channel.RENDEZVOUS)
            .shareIn(pluginScope, SharingStarted.Eagerly, 0)
}
