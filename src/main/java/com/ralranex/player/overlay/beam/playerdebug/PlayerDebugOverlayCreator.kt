/*
 * Builds the player debug overlay when the overlay framework asks for one. Each create call makes
 * a new PlayerDebugOverlayViewModel from the stored config, the context, the player callbacks and
 * the player event consumer. That view model is wrapped in a PlayerDebugOverlay that uses the same
 * config and context. The creator reports a fixed name constant.
 */
package com.ralranex.player.overlay.beam.playerdebug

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

/**
 * A [PlayerOverlayCreator] wrapper for [PlayerDebugOverlay]
 */
class PlayerDebugOverlayCreator(
    private val context: Context,
    private val overlayConfig: PlayerDebugOverlayConfig = PlayerDebugOverlayConfig()
) : PlayerOverlayCreator {

    override val name = PLAYER_DEBUG_OVERLAY_CREATOR_NAME

    /**
     * A new overlay and a new view model are built on every call, so no state carries over between
     * created overlays.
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
        // Only playerEvents and playerCallbacks are passed on; the other create arguments are not
        // used here.
        return PlayerDebugOverlay(
            context,
            overlayConfig,
            playerCallbacks,
            PlayerDebugOverlayViewModel(
                overlayConfig,
                context,
                playerCallbacks,
                playerEvents
            )
        )
    }

    companion object {
        private const val PLAYER_DEBUG_OVERLAY_CREATOR_NAME = "PlayerDebugOverlayCreator"
    }
}
