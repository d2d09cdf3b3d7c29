/*
 * Passes on only seek-start events from an upstream playback-state flow, in upstream order, while
 * keeping the static type as PlaybackStateEvent.
 */
package com.veltavo.adtech.sdk.dynamicpromo

import com.veltavo.player.common.events.PlaybackStateEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SeekStartFilter(
    private val upstream: Flow<PlaybackStateEvent>
) : Flow<PlaybackStateEvent> {

    override suspend fun collect(collector: FlowCollector<PlaybackStateEvent>) {

        upstream.collect(Collector(collector))
    }

    private class Collector(
        private val downstream: FlowCollector<PlaybackStateEvent>
    ) : FlowCollector<PlaybackStateEvent> {

        override suspend fun emit(value: PlaybackStateEvent) {
            // Other playback-state events are dropped with no side effect; the output is still
            // typed as the base event, so narrowing it needs a cast such as SeekStartMap.
            if (value is PlaybackStateEvent.SeekStartEvent) {
                downstream.emit(value)
            }
        }
    }
}
