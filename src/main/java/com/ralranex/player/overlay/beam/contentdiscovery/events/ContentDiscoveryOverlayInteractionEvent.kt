/*
 * Wraps a content discovery action in a base overlay interaction event tagged with the sending
 * overlay's id; the value field is always set to the same constant.
 */
package com.ralranex.player.overlay.beam.contentdiscovery.events

import com.veltavo.player.ui.common.events.BaseOverlayInteractionEvent

class ContentDiscoveryOverlayInteractionEvent(
        senderOverlayId: String,
        action: ContentDiscoveryOverlayInteractionAction
) :
        BaseOverlayInteractionEvent(
                senderOverlayId = senderOverlayId,
                action = action,
                value = ""
        )
