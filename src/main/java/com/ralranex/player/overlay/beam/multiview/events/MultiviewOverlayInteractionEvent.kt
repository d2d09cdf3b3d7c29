package com.ralranex.player.overlay.beam.multiview.events

import com.veltavo.player.common.events.PlayerOverlayEvent
import com.veltavo.player.utils.DefaultTimestampProvider

/**
 * An event for interactions on the Multiview OverlayView.
 *
 * @property action The action that occurred on the Multiview OverlayView.
 * @property senderOverlayId Identifier for the overlay that is sending the event.
 */
class MultiviewOverlayInteractionEvent(
    val action: MultiviewOverlayInteractionAction,
    senderOverlayId: String = "multiview_overlay",
) : PlayerOverlayEvent(
    senderOverlayId = senderOverlayId,
    timestampNs = DefaultTimestampProvider.getNowNano(),
)
