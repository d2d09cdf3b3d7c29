package com.veltavo.player.legacy.adtech

import com.veltavo.player.common.core.SeekRequest
import com.veltavo.player.common.plugin.Plugin

import androidx.annotation.Keep

/**
 * Plugin side of the legacy ad tech bridge. It reaches the player through the callbacks registered
 * here.
 */
@Keep
interface AdTechLegacyPluginCompatibility : Plugin {

    /**
     * Attaches or registers the player callbacks.
     */
    fun registerPlayerCallbacks(callbacks: AdTechLegacyPluginCallbacks)

    /**
     * Called when the user requests a seek.
     */
    fun onSeekRequest(seekRequest: SeekRequest)
}
