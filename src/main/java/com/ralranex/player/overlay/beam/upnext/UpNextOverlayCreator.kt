/*
 * Builds the up-next overlay for a player. create resolves the configuration and wires a new
 * UpNextOverlayViewModel to the player's events, callbacks and a metadata fetcher. It then hands
 * that view model to an UpNextOverlay together with a factory for its view. Configuration, fetcher
 * source and Android context are fixed per creator, while each create call receives the per-player
 * dependencies and builds a fresh view model.
 */
package com.ralranex.player.overlay.beam.upnext

import android.content.Context
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.playnext.UpNextContentMetadataFetcher
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlayCreator
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.ui.common.overlay.messaging.MessageDispatcher
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner
import com.veltavo.player.utils.isTelevision

/**
 * If upNextFetcherCreator is not supplied, its default returns upNextContentMetadataFetcher
 * through !!, so a creator built with neither throws NullPointerException on every create call.
 */
class UpNextOverlayCreator(
    private val context: Context,
    private val upNextOverlayConfig: UpNextOverlayConfig?,
    private val upNextContentMetadataFetcher: UpNextContentMetadataFetcher? = null,
    private val upNextFetcherCreator: () -> UpNextContentMetadataFetcher = {
        upNextContentMetadataFetcher!!
    }
) : PlayerOverlayCreator {
    override val name: String = UP_NEXT_OVERLAY_CREATOR_NAME

    override fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayDispatcher: OverlayEventDispatcher,
        playerCallbacks: PlayerOverlayCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: MessageDispatcher,
        stylingOverrides: StylingOverrides,
    ): PlayerOverlay {
        // A null configuration falls back to getDefaultUpNextOverlayConfig, which gives id
        // player_next, a 15000 ms up-next timeout and autoplay turned on.
        val upNextOverlayConfig = upNextOverlayConfig ?: getDefaultUpNextOverlayConfig()
        val upNextOverlayId = upNextOverlayConfig.id
        // The fetcher lambda is invoked once per create call, and isTelevision is read from the
        // creator's context at that moment.
        val overlayViewModel = UpNextOverlayViewModel(
            id = upNextOverlayId,
            playerEvents = playerEvents,
            playerCallbacks = playerCallbacks,
            overlayDispatcher = overlayDispatcher,
            upNextContentMetadataFetcher = this@UpNextOverlayCreator.upNextFetcherCreator.invoke(),
            autoPlayNextContent = upNextOverlayConfig.autoPlayNextContent,
            upNextDurationTimeOutMs = upNextOverlayConfig.upNextDurationTimeOutMs,
            beforeEndOfStreamPositionMs = upNextOverlayConfig.beforeEndOfStreamPositionMs,
            isTelevision = context.isTelevision(),
            upNextNoAutoplayDismissTimeOutMs = upNextOverlayConfig.upNextNoAutoplayDismissTimeOutMs
        )

        // The view is not built here; each invocation of viewFactory produces a new
        // UpNextOverlayView with its own OverlayViewLifecycleOwner.
        return UpNextOverlay(
            overlayConfig = upNextOverlayConfig,
            eventConsumer = playerEvents,
            playerCallbacks = playerCallbacks,
            viewModel = overlayViewModel,
            stylingOverrides = stylingOverrides,
            viewFactory = {
                UpNextOverlayView(context, viewLifecycleOwner = OverlayViewLifecycleOwner())
            }
        )
    }

    companion object {
        private const val UP_NEXT_OVERLAY_CREATOR_NAME = "UpNextOverlayCreator"
    }
}
