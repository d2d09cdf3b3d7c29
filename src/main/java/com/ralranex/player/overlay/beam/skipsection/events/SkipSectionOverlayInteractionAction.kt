/*
 * Sealed interaction actions for the skip-section overlay; its only variant, SkipAction, carries
 * one type string.
 */
package com.ralranex.player.overlay.beam.skipsection.events

import com.veltavo.player.ui.common.events.OverlayInteractionAction

sealed class SkipSectionOverlayInteractionAction() : OverlayInteractionAction {

    data class SkipAction(val type: String) : SkipSectionOverlayInteractionAction()
}
