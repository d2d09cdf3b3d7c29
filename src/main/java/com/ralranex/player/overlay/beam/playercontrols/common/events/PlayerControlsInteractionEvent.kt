/*
 * Wraps a player-controls action, with its sender overlay id and an optional value, as an overlay
 * interaction event.
 */
package com.ralranex.player.overlay.beam.playercontrols.common.events

import com.veltavo.player.ui.common.events.BaseOverlayInteractionEvent

/**
 * Adds no members of its own and passes all three arguments to the base constructor.
 */
class PlayerControlsInteractionEvent(
    senderOverlayId: String,
    action: PlayerControlsInteractionAction,
    value: String = ""
) : BaseOverlayInteractionEvent(senderOverlayId, action = action, value = value)
