/*
 * Wraps a skip-section action and its sender overlay id in the shared base interaction event, with
 * value optional.
 */
package com.ralranex.player.overlay.beam.skipsection.events

import com.veltavo.player.ui.common.events.BaseOverlayInteractionEvent

class SkipSectionOverlayInteractionEvent(
    senderOverlayId: String,
    action: SkipSectionOverlayInteractionAction,
    value: String = ""
) : BaseOverlayInteractionEvent(senderOverlayId, action = action, value = value)
