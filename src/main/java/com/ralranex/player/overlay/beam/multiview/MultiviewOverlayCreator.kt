/*
 * Builds a multiview overlay each time the overlay framework asks for one for a player. Each
 * create call makes a new view model from that player's events, dispatchers and callbacks plus the
 * shared metadata notifier. It also makes a new view with its own lifecycle owner. The context,
 * config and notifier are the only state kept across calls.
 */
package com.ralranex.player.overlay.beam.multiview

import android.content.Context
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.multiview.MultiviewMetadataUpdateNotifier
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlayCreator
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.ui.common.overlay.messaging.MessageDispatcher
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner

/**
 * The config has a default but the notifier that follows it does not, so a caller that omits the
 * config must pass the notifier by name.
 */
class MultiviewOverlayCreator(
    private val context: Context,
    private val multiviewOverlayConfig: MultiviewOverlayConfig = MultiviewOverlayConfig(),
    private val multiviewMetadataUpdateNotifier: MultiviewMetadataUpdateNotifier,
) : PlayerOverlayCreator {

    override val name: String = MULTIVIEW_OVERLAY_CREATOR_NAME

    override fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayDispatcher: OverlayEventDispatcher,
        playerCallbacks: PlayerOverlayCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: MessageDispatcher,
        stylingOverrides: StylingOverrides,
    ): PlayerOverlay = MultiviewOverlay(
        multiviewOverlayConfig = multiviewOverlayConfig,
        multiviewOverlayViewModel = MultiviewOverlayViewModel(
            playerEvents,
            overlayDispatcher,
            multiviewOverlayConfig.id,
            multiviewMetadataUpdateNotifier,
            playerCallbacks,
            messageDispatcher,
            { context.resources },
        ),
        viewFactory = {
            MultiviewOverlayView(
                context = context,
                viewLifecycleOwner = OverlayViewLifecycleOwner(),
            )
        },
        stylingOverrides = stylingOverrides,
    )

    companion object {

        private const val MULTIVIEW_OVERLAY_CREATOR_NAME = "MultiviewOverlayCreator"
    }
}
