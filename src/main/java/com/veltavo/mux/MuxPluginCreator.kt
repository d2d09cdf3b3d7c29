/*
 * Implements PluginCreator as a factory that turns the context and MuxPluginConfig it is given at
 * construction into a MuxPlugin whenever the player asks for one. The player id and player event
 * consumer are passed on to that plugin.
 */
package com.veltavo.mux

import android.content.Context
import com.veltavo.mux.config.MuxPluginConfig
import com.veltavo.mux.plugin.MuxPlugin
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginCreator

class MuxPluginCreator(
    private val context: Context,
    private val config: MuxPluginConfig
) : PluginCreator {

    override val name: String = MUX_PLUGIN_CREATOR_NAME

    override fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayEvents: OverlayEventConsumer
    ): Plugin {
        // Each call constructs a new MuxPlugin, and every plugin built here shares the same
        // context and config instances.
        return MuxPlugin(
            playerId = playerId,
            context = context,
            config = config,
            eventConsumer = playerEvents
        )
    }

    companion object {
        private const val MUX_PLUGIN_CREATOR_NAME = "MuxPluginCreator"
    }
}
