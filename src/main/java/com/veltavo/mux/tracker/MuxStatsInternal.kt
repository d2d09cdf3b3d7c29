package com.veltavo.mux.tracker

import com.mux.stats.sdk.muxstats.IPlayerListener
import com.mux.stats.sdk.muxstats.MuxStats as g_2
import vm.EventSender
import zm.TvContractHelper
import zm.l_2

/**
 * Internal MuxStats implementation that extends the core functionality.
 *
 * This class provides internal customizations while preserving the base [g_2] behavior.
 *
 * Internal customizations include:
 * - Playback readiness state tracking via [isPlayablePrefetched]
 * - Implementation-specific player metadata enhancements
 */
class MuxStatsInternal(
    listener: IPlayerListener,
    playerName: String,
    customerData: TvContractHelper,
    customOptions: EventSender,
    private val isPlayablePrefetched: Boolean
) : g_2(listener, playerName, customerData, customOptions) {

    /**
     * Passes isPlayablePrefetched as the text "true" or "false" with "ppron" to the player data
     * from the base class, and returns that same object.
     */
    override fun getPlayerData(): l_2 {
        val defaultPlayerData = super.getPlayerData()
        defaultPlayerData.d("ppron", isPlayablePrefetched.toString())
        return defaultPlayerData
    }
}
