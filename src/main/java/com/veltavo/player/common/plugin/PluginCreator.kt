/*
 * A factory that builds a Plugin for one player id, wired to player and overlay event consumers.
 */
package com.veltavo.player.common.plugin

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer

interface PluginCreator {
    fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayEvents: OverlayEventConsumer,
    ): Plugin

    /**
     * Implementations that don't override it report "Undefined".
     */
    val name: String get() = "Undefined"
}
