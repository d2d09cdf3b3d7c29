/*
 * Builds ticket stub overlays for the player UI as a PlayerOverlayCreator. The constructor keeps
 * the SDK-level dependencies: config, context, API factory and the optional event stream
 * callbacks. Each create call joins these with one player's event consumer and overlay callbacks
 * to make a TicketStubPlayerOverlay.
 */
package com.veltavo.adtech.sdk.ticketstub

import android.content.Context
import com.veltavo.adtech.common.network.ApiFactory
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlayCreator
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.ui.common.overlay.messaging.MessageDispatcher
import com.veltavo.player.ui.common.styling.StylingOverrides

internal class TicketStubOverlayCreator(
    private val overlayConfig: TicketStubOverlayConfig = TicketStubOverlayConfig.Default,
    private val context: Context,
    private val apiFactory: ApiFactory,
    private val eventStreamsCallbacks: AdTechEventStreamsCallbacks?
) : PlayerOverlayCreator {

    /**
     * Of the per-player arguments, only playerEvents and playerCallbacks are passed on. The player
     * id, both dispatchers, the container controls and the styling overrides are not used here.
     */
    override fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayDispatcher: OverlayEventDispatcher,
        playerCallbacks: PlayerOverlayCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: MessageDispatcher,
        stylingOverrides: StylingOverrides
    ): PlayerOverlay {
        // Each call constructs a new overlay instance, while the stored dependencies are handed to
        // every instance.
        return TicketStubPlayerOverlay(
            overlayConfig,
            context,
            playerEvents,
            playerCallbacks,
            eventStreamsCallbacks,
            apiFactory
        )
    }
}
