/*
 * Forwards each stream from takeUntil into the producer's channel until a concurrently launched
 * watcher closes that channel once the player is destroyed.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

/**
 * Collects streams until the plugin is destroyed.
 */
internal class TakeUntilStreams(
    private val plugin: NielsenDcrPlugin,
    private val takeUntil: Flow<NielsenDcrStream>,
) {
    suspend fun ProducerScope<NielsenDcrStream>.collectUntilDestroyed() {
        launch {
            PlayerDestroyedWatcher(plugin).watch(channel)
        }
        // The collector drops sends that arrive after the channel closes.
        takeUntil.collect(TakeUntilCollector(channel))
    }
}
