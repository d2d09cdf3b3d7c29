package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import kotlinx.coroutines.channels.SendChannel

/**
 * Waits for player destruction and closes the stream channel.
 */
internal class PlayerDestroyedWatcher(private val plugin: NielsenDcrPlugin) {
    suspend fun watch(channel: SendChannel<NielsenDcrStream>) {
        // The channel stays open until playerDestroyed returns, so sends keep succeeding.
        plugin.playerDestroyed()
        channel.close()
    }
}
