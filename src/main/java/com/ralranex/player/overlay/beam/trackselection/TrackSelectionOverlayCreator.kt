/*
 * Assembles a track selection overlay for a player from a config, the platform context and the
 * player's event and callback objects. Each create call makes one ResourcesWrapper and one
 * view-model. It also makes a view factory, which the overlay calls again on every orientation
 * change. A null config falls back to the default one, whose id is "track_selection" and whose z
 * order is 15.
 */
package com.ralranex.player.overlay.beam.trackselection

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
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner
import com.veltavo.player.utils.ResourcesWrapper
import com.ralranex.player.overlay.beam.trackselection.ui.TrackSelectionOverlayView

/**
 * Used only by the default config below.
 */
private const val DEFAULT_TRACK_SELECTION_OVERLAY_Z_ORDER_INDEX = 15u

// build default config for TrackSelectionOverlayConfig
internal val defaultTrackSelectionOverlayConfig: TrackSelectionOverlayConfig
    get() = TrackSelectionOverlayConfig(
        id = "track_selection",
        zOrderIndex = DEFAULT_TRACK_SELECTION_OVERLAY_Z_ORDER_INDEX,
        policy = TrackSelectionOverlayPolicy(),
    )

/**
 * Creates the TrackSelectionOverlay.
 *
 * @param context
 * @param overlayConfig
 */
public class TrackSelectionOverlayCreator(
    private val context: Context,
    private val overlayConfig: TrackSelectionOverlayConfig? = defaultTrackSelectionOverlayConfig,
) : PlayerOverlayCreator {
    // The creator's name comes from a fixed companion constant and does not depend on the config.
    override val name: String = TRACK_SELECTION_OVERLAY_CREATOR_NAME

    override fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayDispatcher: OverlayEventDispatcher,
        playerCallbacks: PlayerOverlayCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: MessageDispatcher,
        stylingOverrides: StylingOverrides,
    ): PlayerOverlay {
        val resourcesWrapper = ResourcesWrapper(context)
        // The default getter builds a new config instance on each access.
        val overlayConfig = overlayConfig ?: defaultTrackSelectionOverlayConfig
        // Each call yields a new view with its own OverlayViewLifecycleOwner, but all views share
        // the ResourcesWrapper made above.
        val viewFactory = {
            TrackSelectionOverlayView(
                context = context,
                resourcesWrapper = resourcesWrapper,
                viewLifecycleOwner = OverlayViewLifecycleOwner()
            )
        }
        // One view-model serves every view the factory produces. Its id falls back to
        // "track_selection" when the constructor config is null, which equals the default config's
        // id. So the view-model id and the overlay id match in both cases.
        val trackSelectionOverlayViewModel =
            TrackSelectionOverlayViewModel(
                playerEvents = playerEvents,
                playerCallbacks = playerCallbacks,
                overlayDispatcher = overlayDispatcher,
                id = this.overlayConfig?.id ?: "track_selection",
                resourcesWrapper = resourcesWrapper
            )

        // The resolved, non-null config is passed here, not the nullable constructor argument.
        return TrackSelectionOverlay(
            overlayConfig = overlayConfig,
            eventConsumer = playerEvents,
            playerCallbacks = playerCallbacks,
            viewFactory = viewFactory,
            trackSelectionOverlayViewModel = trackSelectionOverlayViewModel,
            stylingOverrides = stylingOverrides
        )
    }

    companion object {
        /**
         * Reported through name for every instance of this creator.
         */
        private const val TRACK_SELECTION_OVERLAY_CREATOR_NAME = "TrackSelectionOverlayCreator"
    }
}
