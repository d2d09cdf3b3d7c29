package com.veltavo.player.common.events

/**
 * A [PlaybackEvent] dispatched by UI components of the [PlayerView].
 */
open class PlayerUIEvent : PlaybackEvent()
