/*
 * Builds the thumbnail preview overlay for a player. Each create call wires a new ThumbnailOverlay
 * to a newly built ThumbnailOverlayViewModel, and both receive the same context, player event
 * consumer and overlay callbacks. The config comes from the constructor. Without one, the default
 * uses the id "thumbnail_overlay", the z-order constant and a default ThumbnailOverlayPolicy.
 */
package com.ralranex.player.overlay.beam.thumbnail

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
 * The u suffix makes this an unsigned UInt constant, the type the config's second argument is
 * given here.
 */
private const val DEFAULT_THUMBNAIL_VIEW_OVERLAY_Z_ORDER_INDEX = 4u

// Config used when the creator is built without an explicit one.
private fun getDefaultThumbnailOverlayConfig(): ThumbnailOverlayConfig =
    ThumbnailOverlayConfig("thumbnail_overlay", DEFAULT_THUMBNAIL_VIEW_OVERLAY_Z_ORDER_INDEX, ThumbnailOverlayPolicy())

class ThumbnailOverlayCreator(
    private val context: Context,
    private val overlayConfig: ThumbnailOverlayConfig = getDefaultThumbnailOverlayConfig()
) : PlayerOverlayCreator {

    override val name: String = THUMBNAIL_OVERLAY_CREATOR_NAME

    // A fresh view model is built on every call, keyed by the configured id, so overlays made by
    // one creator share only its context and config, never view-model state.
    override fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayDispatcher: OverlayEventDispatcher,
        playerCallbacks: PlayerOverlayCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: MessageDispatcher,
        stylingOverrides: StylingOverrides
    ): PlayerOverlay {
        return ThumbnailOverlay(
            context = context,
            eventConsumer = playerEvents,
            overlayConfig = overlayConfig,
            playerCallbacks = playerCallbacks,
            viewModel = ThumbnailOverlayViewModel(
                id = overlayConfig.id,
                playerOverlayCallbacks = playerCallbacks,
                context = context,
                playerEvents = playerEvents,
            ),
            stylingOverrides = stylingOverrides
        )
    }

    companion object {
        private const val THUMBNAIL_OVERLAY_CREATOR_NAME = "PreviewThumbnailOverlayCreator"
    }
}
