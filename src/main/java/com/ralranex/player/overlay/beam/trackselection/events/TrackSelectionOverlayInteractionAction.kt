/*
 * Defines the fixed set of actions a track selection overlay can report: picking a text track,
 * picking an audio track, or closing.
 */
package com.ralranex.player.overlay.beam.trackselection.events

import com.veltavo.player.ui.common.events.OverlayInteractionAction

internal sealed class TrackSelectionOverlayInteractionAction : OverlayInteractionAction {
    object TextTrackSelection : TrackSelectionOverlayInteractionAction()
    object AudioTrackSelection : TrackSelectionOverlayInteractionAction()
    object CloseTrackSelection : TrackSelectionOverlayInteractionAction()
}
