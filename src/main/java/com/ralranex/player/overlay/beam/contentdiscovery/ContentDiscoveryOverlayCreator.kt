/*
 * Builds one content discovery overlay per create call by assembling its collaborators in a fixed
 * order. A visibility manager is chosen by device type, then shared with the view model, the
 * bridge and the overlay itself, and the single animation callback is shared the same way. The
 * error view is styled before the view model takes it. The bridge is handed to each configured
 * provider before the overlay is returned, so providers hold it as soon as the overlay exists.
 */
package com.ralranex.player.overlay.beam.contentdiscovery

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.DefaultAnimationCallback
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlayCreator
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.ui.common.overlay.messaging.MessageDispatcher
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.utils.isTelevision
import com.ralranex.player.overlay.beam.contentdiscovery.contract.ContentDiscoveryBridge
import com.ralranex.player.overlays.beam.contentdiscovery.common.OverlayVisibilityManager

/**
 * Creates the content discovery overlay and hands the shared bridge to the configured
 * tab and content view providers.
 */
class ContentDiscoveryOverlayCreator(
    private val context: Context,
    private val overlayConfig: ContentDiscoveryOverlayConfig
) : PlayerOverlayCreator {
    companion object {
        private const val CONTENT_DISCOVERY_OVERLAY_CREATOR_NAME = "ContentDiscoveryOverlayCreator"
    }

    /**
     * The name is a constant, so every creator instance reports the same one.
     */
    override val name: String = CONTENT_DISCOVERY_OVERLAY_CREATOR_NAME

    override fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayDispatcher: OverlayEventDispatcher,
        playerCallbacks: PlayerOverlayCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: MessageDispatcher,
        stylingOverrides: StylingOverrides
    ): PlayerOverlay {
        // One callback instance goes both to the visibility manager and to the overlay, so both
        // refer to the same object.
        val animationCallback = DefaultAnimationCallback()
        // On televisions the animation-disabled manager is used, otherwise the default one; both
        // receive a new Handler on the main looper, the configured overlay id and the player
        // callbacks.
        val overlayVisibilityManager: OverlayVisibilityManager<Boolean> = if (context.isTelevision()) {
            ContentDiscoveryAnimationDisabledVisibilityManager(
                Handler(Looper.getMainLooper()),
                overlayConfig.id,
                playerCallbacks,
                animationCallback
            )
        } else {
            ContentDiscoveryVisibilityManager(
                Handler(Looper.getMainLooper()),
                overlayConfig.id,
                playerCallbacks,
                animationCallback
            )
        }
        val overlayView = ContentDiscoveryErrorView(context).apply {
            setStylingOverrides(stylingOverrides)
        }
        val viewModel = ContentDiscoveryOverlayViewModel(
            id = overlayConfig.id,
            playerEvents = playerEvents,
            contentDiscoveryErrorView = overlayView,
            visibilityManager = overlayVisibilityManager,
            discoverableContentTabViewProvider = overlayConfig.discoverableContentTabViewProvider,
            discoverableContentViewProvider = overlayConfig.discoverableContentViewProvider,
            overlayEventDispatcher = overlayDispatcher
        )
        val externalContract = ContentDiscoveryBridge(
            eventConsumer = playerEvents,
            overlayConfig = overlayConfig,
            playerOverlayCallbacks = playerCallbacks,
            visibilityManager = overlayVisibilityManager
        )

        // Both providers are optional, and the safe call leaves a null provider without a bridge.
        overlayConfig.discoverableContentViewProvider?.setContentDiscoveryContract(externalContract)
        overlayConfig.discoverableContentTabViewProvider?.setContentDiscoveryContract(externalContract)

        // The overlay config, visibility manager and player callbacks given to the bridge reach
        // the overlay as well.
        return ContentDiscoveryOverlay(
            context,
            playerEvents,
            overlayConfig,
            playerCallbacks,
            overlayVisibilityManager,
            viewModel,
            externalContract,
            animationCallback,
            stylingOverrides
        )
    }
}
