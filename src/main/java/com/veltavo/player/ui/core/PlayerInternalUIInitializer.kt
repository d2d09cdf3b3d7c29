/*
 * Hands one player's container view, default view, overlay creators, lifecycle observers manager,
 * configuration and styling overrides to the overlay coordinator while the initializer is being
 * constructed. The initializer keeps none of these values. Building it is its whole effect, so
 * every construction calls initialise again.
 */
package com.veltavo.player.ui.core

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.ui.common.overlay.PlayerOverlayCreator
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.core.overlay.OverlayCoordinator
import com.veltavo.player.ui.core.view.DefaultPlayerView
import com.veltavo.player.ui.core.view.ParentPlayerContainerView
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager

/**
 * Entry point service that marshals initialization of all player UI components to the appropriate provided interactors
 *
 */
internal class PlayerInternalUIInitializer(
    playerId: PlayerId,
    parentPlayerContainerView: ParentPlayerContainerView,
    defaultPlayerView: DefaultPlayerView,
    overlayCoordinator: OverlayCoordinator,
    playerOverlayCreators: List<PlayerOverlayCreator>,
    lifecycleObserversManager: LifecycleObserversManager,
    playerConfig: PlayerConfig,
    stylingOverrides: StylingOverrides,
) {
    /**
     * All arguments are resolved before this block runs, so the coordinator is already fully built
     * when initialise is called on it.
     */
    init {
        overlayCoordinator.initialise(
            playerId,
            playerOverlayCreators,
            parentPlayerContainerView,
            defaultPlayerView,
            lifecycleObserversManager,
            playerConfig,
            stylingOverrides,
        )
    }
}
