/*
 * Builds the error overlay for one player. Each create call makes a new state mapper, a UI model
 * mapper and a view model, then wraps that view model in an ErrorOverlay. The event consumer,
 * player callbacks and overlayConfig instance are handed to both the view model and the overlay.
 * The overlay therefore shares them with the view model rather than holding its own copies.
 */
package com.ralranex.player.overlay.beam.error

import android.content.Context
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.extension.isTelevision
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlayCreator
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.ui.common.overlay.messaging.MessageDispatcher
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.ralranex.player.overlay.beam.error.model.ErrorEventStateMapper
import com.ralranex.player.overlay.beam.error.model.PlayerErrorUiModelMapper
import com.ralranex.player.overlay.beam.error.ui.DefaultPlayerErrorOverlayUiElementProvider
import com.ralranex.player.overlay.beam.error.ui.ErrorOverlayViewModel
import com.ralranex.player.overlay.beam.error.ui.PlayerErrorOverlayUiElementProvider

/**
 * The overlayConfig default applies when the caller passes no config, so every overlay from this
 * creator then uses a default ErrorOverlayConfig.
 */
class ErrorOverlayCreator(
    private val context: Context,
    private val overlayConfig: ErrorOverlayConfig = ErrorOverlayConfig(),
) : PlayerOverlayCreator {
    companion object {
        private const val ERROR_OVERLAY_CREATOR_NAME = "PlayerErrorOverlayCreator"
    }

    /**
     * The name is fixed by the private constant, so every instance reports the same name.
     */
    override val name: String = ERROR_OVERLAY_CREATOR_NAME

    override fun create(
        playerId: PlayerId,
        events: EventConsumer,
        overlayDispatcher: OverlayEventDispatcher,
        playerCallbacks: PlayerOverlayCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: MessageDispatcher,
        stylingOverrides: StylingOverrides
    ): PlayerOverlay {
        // The id is read from the config once per create call and is passed only to the view
        // model.
        val id: String = overlayConfig.id
        val stateMapper = ErrorEventStateMapper()
        // The television check runs once, here, and its result is fixed for the life of this
        // mapper.
        val uiModelMapper = PlayerErrorUiModelMapper(context.isTelevision())
        val viewModel: ErrorOverlayViewModel = ErrorOverlayViewModel(
            eventConsumer = events,
            overlayDispatcher = overlayDispatcher,
            errorEventStateMapper = stateMapper,
            playerErrorUiModelMapper = uiModelMapper,
            playerCallbacks = playerCallbacks,
            id = id,
            overlayConfig = overlayConfig
        )

        // The UI element provider is handed over as a lambda, so any default provider is created
        // only when ErrorOverlay invokes it.
        return ErrorOverlay(
            eventConsumer = events,
            playerCallbacks = playerCallbacks,
            errorOverlayViewModel = viewModel,
            overlayConfig = overlayConfig,
            // Falls back to the default provider when the config has none
            uiElementProviderFactory = {
                overlayConfig.uiElementProvider
                    ?: DefaultPlayerErrorOverlayUiElementProvider().getNewUiElementProvider(context)
            },
            stylingOverrides = stylingOverrides
        )
    }
}
