/*
 * Filters playback state events down to paused and playing ones by collecting the upstream flow
 * through a new filtering collector on each collect.
 */
package com.veltavo.adtech.sdk.dynamicpromo

import com.veltavo.player.common.events.PlaybackStateEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PlaybackStateEventFlow(
    private val upstream: Flow<PlaybackStateEvent>,
) : Flow<PlaybackStateEvent> {

    override suspend fun collect(collector: FlowCollector<PlaybackStateEvent>) {
        PlaybackStateEventFlowCollector(collector).let { upstream.collect(it) }
    }
}
