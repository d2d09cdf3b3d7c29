/*
 * Defines the actions a user can take on the error overlay: retry, go back with an error code,
 * open settings, or open help.
 */
package com.ralranex.player.overlay.beam.error.events

import com.veltavo.player.ui.common.events.OverlayInteractionAction

sealed class ErrorOverlayInteractionAction: OverlayInteractionAction {
    object TryAgain: ErrorOverlayInteractionAction()
    data class GoBack(val errorCode: Int, val partnerId: String? = null) : ErrorOverlayInteractionAction()
    object GoSettings: ErrorOverlayInteractionAction()
    data class GoHelp(val playerSupportURL: String?): ErrorOverlayInteractionAction()
}
