/*
 * Carries an up-next action under the sender's overlay id, with value defaulting to an empty
 * string.
 */
package com.ralranex.player.overlay.beam.upnext.events

import com.veltavo.player.ui.common.events.BaseOverlayInteractionEvent

class UpNextOverlayInteractionEvent(
    senderOverlayId: String,
    action: UpNextOverlayInteractionAction,
    value: String = ""
) : BaseOverlayInteractionEvent(senderOverlayId, action = action, value = value)
