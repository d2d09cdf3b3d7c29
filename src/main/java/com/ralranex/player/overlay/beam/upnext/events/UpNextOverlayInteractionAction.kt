package com.ralranex.player.overlay.beam.upnext.events

import com.veltavo.player.ui.common.events.OverlayInteractionAction

/**
 * What the user (or the countdown) did on the up-next card.
 */
sealed class UpNextOverlayInteractionAction : OverlayInteractionAction {
    object UpNextPlayAction : UpNextOverlayInteractionAction()
    object UpNextCloseAction : UpNextOverlayInteractionAction()
    object UpNextTimeOutAction : UpNextOverlayInteractionAction()
}
