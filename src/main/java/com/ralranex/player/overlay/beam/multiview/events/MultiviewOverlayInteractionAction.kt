package com.ralranex.player.overlay.beam.multiview.events

import com.veltavo.player.ui.common.events.OverlayInteractionAction

/**
 * Base class for actions originating from the Multiview OverlayView.
 */
sealed class MultiviewOverlayInteractionAction : OverlayInteractionAction {

    /**
     * Action for a feed selection on the multiview overlay.
     */
    data object FeedSelectionAction : MultiviewOverlayInteractionAction()
}
