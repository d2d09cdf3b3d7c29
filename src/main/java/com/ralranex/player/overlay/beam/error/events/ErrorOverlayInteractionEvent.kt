package com.ralranex.player.overlay.beam.error.events

import com.veltavo.player.ui.common.events.BaseOverlayInteractionEvent

/**
 * @param senderOverlayId ID of overlay that sent event
 * @param action [ErrorOverlayInteractionAction] sent by user
 * @param value extra value associated with action. Empty by default.
 */
class ErrorOverlayInteractionEvent(
    senderOverlayId: String,
    action: ErrorOverlayInteractionAction,
    value: String = ""
) : BaseOverlayInteractionEvent(senderOverlayId = senderOverlayId, action = action, value = value)
