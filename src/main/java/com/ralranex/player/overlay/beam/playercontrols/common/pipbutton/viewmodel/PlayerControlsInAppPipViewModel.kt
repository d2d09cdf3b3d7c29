/*
 * Turns an in-app PIP button press into an overlay event: it tags a PlayerControlsInteractionEvent
 * with this overlay's id and the InAppPip action and passes it to the dispatcher.
 */
package com.ralranex.player.overlay.beam.playercontrols.common.pipbutton.viewmodel

import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.ralranex.player.overlay.beam.playercontrols.common.events.PlayerControlsInteractionAction
import com.ralranex.player.overlay.beam.playercontrols.common.events.PlayerControlsInteractionEvent

/**
 * Controls Pip button on-screen view model.
 */
class PlayerControlsInAppPipViewModel(
    private val overlayId: String,
    private val overlayEventDispatcher: OverlayEventDispatcher
) : PlayerControlInAppPipContract.ViewActionDelegate {
    override fun inAppPipButtonAction() {
        // Nothing is kept between presses, so each call publishes one new event.
        overlayEventDispatcher.publishOverlayEvent(
            PlayerControlsInteractionEvent(overlayId, PlayerControlsInteractionAction.InAppPip)
        )
    }
}
