package com.veltavo.player.events

import com.veltavo.player.common.events.OverlayEventConsumer

/**
 * The bus overlays use to talk to each other and to the player.
 */
interface OverlayEventBus : OverlayEventConsumer, OverlayEventPublisher
