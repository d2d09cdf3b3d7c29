/*
 * Builds the plugin through the generic three-argument create, casts it to
 * AdTechLegacyPluginCompatibility, and registers the player callbacks on it before returning it.
 */
package com.veltavo.player.legacy.adtech

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.plugin.PluginCreator

import androidx.annotation.Keep

@Keep
interface AdTechLegacyPluginCreator : PluginCreator {
    /**
     * Creates the plugin instance and registers the player callbacks on it.
     */
    fun create(playerId: PlayerId, playerEvents: EventConsumer, overlayEvents: OverlayEventConsumer, adTechLegacyPluginCallbacks: AdTechLegacyPluginCallbacks): AdTechLegacyPluginCompatibility {
        // The cast throws ClassCastException if the generic create returns a plugin that does not
        // implement AdTechLegacyPluginCompatibility.
        val plugin =  create(playerId, playerEvents, overlayEvents) as AdTechLegacyPluginCompatibility
        plugin.registerPlayerCallbacks(adTechLegacyPluginCallbacks)
        return plugin
    }
}
