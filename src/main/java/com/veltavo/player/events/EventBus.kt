package com.veltavo.player.events

import com.veltavo.player.common.events.EventConsumer

/**
 * A player's playback event bus: the streams consumers read and the publisher that feeds them.
 */
interface EventBus : EventConsumer, EventPublisher {
    /** Completes every stream; later events are dropped. */
    fun release()
}
