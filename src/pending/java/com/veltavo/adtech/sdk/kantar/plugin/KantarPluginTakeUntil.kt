package com.veltavo.adtech.sdk.kantar.plugin

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Listen on [KantarStream] changes until [trigger] emits.
 * @param trigger signal when to stop producing Kantar streams
 * @param kantarPlugin plugin implementation of [KantarPlugin]
 */
internal suspend fun ProducerScope<KantarStream>.takeUntilKantar(
    trigger: Flow<Any>,
    kantarPlugin: KantarPlugin
) {
    // Launched as a child so range observation runs alongside the trigger collection below, and is
    // cancelled when this scope closes.
    launch {
        observeKantarStreams(this@takeUntilKantar, kantarPlugin)
    }

    // Each trigger emission closes the channel; calls after the first have no effect.
    trigger.collect(FlowCollector { close() })
}
