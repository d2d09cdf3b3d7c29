/*
 * Wraps a track selection action with the sending overlay's id and an optional string value,
 * passing all three to the base event.
 */
package com.ralranex.player.overlay.beam.trackselection.events

import com.veltavo.player.ui.common.events.BaseOverlayInteractionEvent

internal class TrackSelectionOverlayInteractionEvent(
    senderOverlayId: String,
    action: TrackSelectionOverlayInteractionAction,
    value: String = "",
) : BaseOverlayInteractionEvent(
    senderOverlayId = senderOverlayId,
    action = action,
    value = value,
)
