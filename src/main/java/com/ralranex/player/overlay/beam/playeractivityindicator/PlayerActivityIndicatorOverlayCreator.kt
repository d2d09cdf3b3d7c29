/*
 * Builds activity indicator overlays for a player. Each create call makes a new overlay with its
 * own view model, which gets the config id, the player events, the callbacks and a resource
 * provider shared by all overlays from this creator. The view is passed in as a factory rather
 * than an instance, because the overlay calls it again on every orientation change. Each call of
 * that factory builds a fresh view with a fresh lifecycle owner, so a rebuilt view never reuses
 * the old one's owner. Both the overlay and its view model read the same config, so their ids
 * always agree.
 */
package com.ralranex.player.overlay.beam.playeractivityindicator

import android.content.Context
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlayCreator
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.ui.common.overlay.messaging.MessageDispatcher
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.common.util.DefaultResourceProvider
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner

class PlayerActivityIndicatorOverlayCreator(
    private val context: Context,
    private val playerActivityIndicatorOverlayConfig: PlayerActivityIndicatorOverlayConfig = PlayerActivityIndicatorOverlayConfig()
) : PlayerOverlayCreator {
    override val name: String = PLAYER_ACTIVITY_INDICATOR_OVERLAY_CREATOR_NAME

    /**
     * Built once from the creator's context and reused by every view model this creator makes.
     */
    private val resourceProvider = DefaultResourceProvider(context)

    companion object {
        private const val PLAYER_ACTIVITY_INDICATOR_OVERLAY_CREATOR_NAME =
            "PlayerActivityIndicatorOverlayCreator"
    }

    override fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayDispatcher: OverlayEventDispatcher,
        playerCallbacks: PlayerOverlayCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: MessageDispatcher,
        stylingOverrides: StylingOverrides
    ): PlayerOverlay = PlayerActivityIndicatorOverlay(
        overlayConfig = playerActivityIndicatorOverlayConfig,
        eventConsumer = playerEvents,
        playerCallbacks = playerCallbacks,
        viewModel = PlayerActivityIndicatorOverlayViewModel(
            id = playerActivityIndicatorOverlayConfig.id,
            playerEvents = playerEvents,
            playerCallbacks = playerCallbacks,
            resourceProvider = resourceProvider
        ),
        viewFactory = {
            PlayerActivityIndicatorOverlayView(
                context = context,
                viewLifecycleOwner = OverlayViewLifecycleOwner()
            )
        }
    )
}
