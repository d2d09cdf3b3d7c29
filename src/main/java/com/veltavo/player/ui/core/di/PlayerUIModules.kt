/*
 * Declares the Koin modules for the player UI. These are a container-wide cast module and, per
 * player, a module whose definitions live in the UI scope. The per-player module resolves the
 * listening mode manager partly from that player's own scope. It builds the overlay coordinator
 * from the player's event streams plus collaborators in the UI scope, and builds the UI
 * initializer from six caller-supplied parameters. Resolving the initializer is what runs overlay
 * initialisation, since its constructor calls the coordinator.
 */
package com.veltavo.player.ui.core.di

import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.core.Player
import com.veltavo.player.common.di.Di
import com.veltavo.player.common.di.PLAYER_UI_SCOPE_NAME
import com.veltavo.player.common.di.playerScope
import com.veltavo.player.common.events.UIEventPublisher
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.events.OverlayEventPublisher
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.ui.common.overlay.PlayerOverlayCreator
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.core.PlayerInternalUIInitializer
import com.veltavo.player.ui.core.listeningmode.ListeningModeManager
import com.veltavo.player.ui.core.overlay.OverlayCoordinator
import com.veltavo.player.ui.core.overlay.OverlayPolicyExecutor
import com.veltavo.player.ui.core.overlay.OverlayRegistry
import com.veltavo.player.ui.core.overlay.PlayerOverlayEventMapper
import com.veltavo.player.ui.core.overlay.PlayerUIMediator
import com.veltavo.player.ui.core.view.DefaultPlayerView
import com.veltavo.player.ui.core.view.ParentPlayerContainerView
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin creates this single once per container and reuses it, so all players share the interactor
 * returned by getInstance.
 */
val castModule: Module = module {
    single<CastInteractor> {
        CastInteractor.getInstance()
    }
}

// ParametersHolder only provides component1..component5; needed to destructure six parameters.
private inline operator fun <reified T> ParametersHolder.component6(): T = elementAt(5, T::class)

/**
 * DI module for player_ui's internal usage, scoped to the player UI scope.
 */
internal fun initPlayerUIModule(player: Player): Module {
    // Returns a new module on each call, each capturing one player, so its definitions are tied to
    // that player's id and events.
    return module {
        // Every definition below is scoped: Koin creates it on first resolution and then keeps one
        // instance per open UI scope.
        scope(PLAYER_UI_SCOPE_NAME) {
            scoped {
                // These three dependencies come from the player scope for this player's id, not
                // from the UI scope, so they must already be resolvable there (the subtitle view
                // handler is the engine wrapper, declared under its qualifier).
                val playerScope = Di.koin().playerScope(player.playerId)
                // The arguments follow the constructor's order. The second and fourth are resolved
                // by type from the player scope, and the third by the ExoPlayerWrapper qualifier.
                ListeningModeManager(
                    player.events as EventPublisher,
                    playerScope.get(),
                    playerScope.get(named<ExoPlayerWrapper>()),
                    playerScope.get(),
                )
            }

            scoped {
                // player.events is passed under three static types. Each cast throws
                // ClassCastException if the events object does not implement that interface. Each
                // bare get() is resolved by the parameter's type, so each of those types needs a
                // definition Koin can reach from this scope.
                OverlayCoordinator(
                    player.events as UIEventPublisher,
                    player.overlayEvents as OverlayEventPublisher,
                    player.events,
                    get(),
                    get(),
                    get(),
                    get(),
                    player.events as EventPublisher,
                    get(),
                )
            }

            // Takes no arguments; scoping still makes every consumer in one UI scope receive the
            // same instance.
            scoped {
                OverlayPolicyExecutor()
            }

            scoped {
                OverlayRegistry()
            }

            // castInteractor resolves only when castModule is loaded as well.
            scoped {
                PlayerUIMediator(
                    player = player,
                    castInteractor = get(),
                )
            }

            scoped {
                PlayerOverlayEventMapper()
            }

            // Callers must pass the six parameters in this order, because Koin reads them by
            // position and the sixth uses the component6 helper. Only the first resolution in a
            // scope constructs the initializer and runs overlay initialisation. Later resolutions
            // return the cached instance and ignore their parameters.
            scoped { (
                parentPlayerContainerView: ParentPlayerContainerView,
                defaultPlayerView: DefaultPlayerView,
                playerOverlayCreators: List<PlayerOverlayCreator>,
                lifecycleObserversManager: LifecycleObserversManager,
                playerConfig: PlayerConfig,
                stylingOverrides: StylingOverrides,
            ) ->
                PlayerInternalUIInitializer(
                    playerId = player.playerId,
                    parentPlayerContainerView = parentPlayerContainerView,
                    defaultPlayerView = defaultPlayerView,
                    overlayCoordinator = get(),
                    playerOverlayCreators = playerOverlayCreators,
                    lifecycleObserversManager = lifecycleObserversManager,
                    playerConfig = playerConfig,
                    stylingOverrides = stylingOverrides,
                )
            }
        }
    }
}
