/*
 * Builds one watermark overlay per create call. A view model and a view share the same id, the
 * view is bound to the view model's data, and both are wrapped in a private PlayerOverlay. Release
 * undoes this in reverse order, detaching observers before the view model is released.
 */
package com.ralranex.player.overlay.beam.watermark

import android.content.Context
import android.view.ViewGroup
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.OverlayPolicy
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlayCreator
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.ui.common.overlay.messaging.MessageDispatcher
import com.veltavo.player.ui.common.styling.StylingOverrides

/**
 * Creates the forensic watermark overlay: it shows the watermark image of the playable's watermark
 * session over the video.
 */
class WatermarkOverlayCreator(private val context: Context) : PlayerOverlayCreator {

    override val name: String = "WatermarkOverlayCreator"

    override fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayDispatcher: OverlayEventDispatcher,
        playerCallbacks: PlayerOverlayCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: MessageDispatcher,
        stylingOverrides: StylingOverrides
    ): PlayerOverlay {
        val viewModel = WatermarkOverlayViewModel(playerId, playerEvents, playerCallbacks, WATERMARK_OVERLAY_ID, context)
        // init receives the view model itself, which serves as the view's DataBindings.
        val view = WatermarkOverlayView(context, id = WATERMARK_OVERLAY_ID).apply { init(viewModel) }
        return WatermarkOverlay(view, viewModel)
    }

    private class WatermarkOverlay(
        override val view: WatermarkOverlayView,
        private val viewModel: WatermarkOverlayViewModel
    ) : PlayerOverlay {
        override val id: String = WATERMARK_OVERLAY_ID
        override val zOrderIndex: UInt = WATERMARK_OVERLAY_Z_ORDER_INDEX
        /**
         * Each overlay gets its own policy object.
         */
        override val policy: OverlayPolicy = WatermarkOverlayPolicy()

        /**
         * Observers are removed first so the view gets no updates from a view model that is being
         * released.
         */
        override fun release() {
            view.removeObservers(viewModel)
            viewModel.release()
        }
    }

    companion object {
        /**
         * This id also appears in the player controls' canBeVisibleWith set; changing it here
         * alone would stop that entry from matching.
         */
        const val WATERMARK_OVERLAY_ID = "watermark_overlay"
        private const val WATERMARK_OVERLAY_Z_ORDER_INDEX = 120u
    }
}
