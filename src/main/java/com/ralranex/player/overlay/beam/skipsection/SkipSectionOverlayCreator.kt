/*
 * Builds one skip-section overlay for a player on each create call, wiring a view model and a
 * lazily built view into a SkipSectionOverlay. The same event consumer and player callbacks go to
 * both the overlay and its view model. The configuration is shared by every overlay this creator
 * makes, and its id goes to both the view model and the view.
 */
package com.ralranex.player.overlay.beam.skipsection

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlayCreator
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.ui.common.overlay.messaging.MessageDispatcher
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner
import com.veltavo.player.utils.ResourcesWrapper

/**
 * One config instance is held for the creator's lifetime, so every create call reuses the same id
 * and timeout.
 */
class SkipSectionOverlayCreator(
    private val context: Context,
    private val overlayConfig: SkipSectionOverlayConfig = SkipSectionOverlayConfig()
) : PlayerOverlayCreator {

    /**
     * Taken from the private companion constant, so it is fixed for every instance.
     */
    override val name: String = SKIP_SECTION_OVERLAY_CREATOR_NAME

    override fun create(
        playerId: PlayerId,
        events: EventConsumer,
        overlayDispatcher: OverlayEventDispatcher,
        playerCallbacks: PlayerOverlayCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: MessageDispatcher,
        stylingOverrides: StylingOverrides
    ): PlayerOverlay {
        // Created once per create call and shared by every view the factory later builds for that
        // overlay.
        val resourcesWrapper = ResourcesWrapper(context)
        // The view is not built here: the factory lambda runs only when invoked and makes a new
        // OverlayViewLifecycleOwner each time. The view model's Handler is bound to the main
        // looper, so anything it posts runs on the main thread.
        return SkipSectionOverlay(
            overlayConfig = overlayConfig,
            eventConsumer = events,
            playerCallbacks = playerCallbacks,
            viewModel = SkipSectionOverlayViewModel(
                playerEvent = events,
                playerCallbacks = playerCallbacks,
                overlayDispatcher = overlayDispatcher,
                id = overlayConfig.id,
                handler = Handler(Looper.getMainLooper()),
                skipSectionTimeoutInMillis = overlayConfig.timeoutInMillis
            ),
            viewFactory = {
                val lifecycleOwner = OverlayViewLifecycleOwner()
                SkipSectionOverlayView(
                    context = context,
                    id = overlayConfig.id,
                    messageDispatcher = messageDispatcher,
                    resourcesWrapper = resourcesWrapper,
                    viewLifecycleOwner = lifecycleOwner
                )
            },
            stylingOverrides = stylingOverrides
        )
    }

    companion object {
        private const val SKIP_SECTION_OVERLAY_CREATOR_NAME = "SkipSectionOverlayCreator"
    }
}
