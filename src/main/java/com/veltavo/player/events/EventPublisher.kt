package com.veltavo.player.events

import com.veltavo.player.common.events.PlaybackEvent

/**
 * Publishes events.
 */
interface EventPublisher {
    /**
     * Publishes the given [PlaybackEvent]
     * @param event The event to be published
     */
    fun publishEvent(event: PlaybackEvent)
}
