package com.veltavo.player.common.events

/**
 * An event dispatched by player UI overlays.
 *
 * @param senderOverlayId The ID of the sending [PlayerUIOverlay]
 * @param timestampNs The timestamp of when the event was dispatched in nanoseconds.
 */
open class PlayerOverlayEvent(
    val senderOverlayId: String,
    val timestampNs: Long
)
