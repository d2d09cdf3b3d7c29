package com.veltavo.player.events

import com.veltavo.player.common.events.PlayerOverlayEvent

/**
 * Publishes player overlay events.
 */
interface OverlayEventPublisher {
    /**
     * Publishes the given [PlayerOverlayEvent]
     * @param event The event to be emitted
     */
    fun publishOverlayEvent(event: PlayerOverlayEvent)
}
