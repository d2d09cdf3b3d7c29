/*
 * Creates the MediaMelon plugin for a player under a fixed creator name. The context and config
 * given at construction are shared by every plugin it creates, while the player id and event
 * consumer come with each call.
 */
package com.veltavo.mediamelon

import android.content.Context
import com.veltavo.mediamelon.config.MediaMelonPluginConfig
import com.veltavo.mediamelon.plugin.MediaMelonPlugin
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginCreator

class MediaMelonPluginCreator(
    private val context: Context,
    private val config: MediaMelonPluginConfig
) : PluginCreator {

    override val name = MEDIAMELON_PLUGIN_CREATOR_NAME

    override fun create(playerId: PlayerId, playerEvents: EventConsumer, overlayEvents: OverlayEventConsumer): Plugin {
        // Each call returns a new plugin instance bound to the given player id.
        return MediaMelonPlugin(playerId, context, config, playerEvents)
    }

    companion object {
        private const val MEDIAMELON_PLUGIN_CREATOR_NAME = "MediaMelonPluginCreator"
    }
}
