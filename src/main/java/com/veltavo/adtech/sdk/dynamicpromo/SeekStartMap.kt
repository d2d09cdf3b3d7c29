/*
 * Narrows an upstream playback-state flow to SeekStartEvent by casting each event as it arrives,
 * with no filtering. The cast holds only when every upstream event is already a SeekStartEvent, as
 * after SeekStartFilter.
 */
package com.veltavo.adtech.sdk.dynamicpromo

import com.veltavo.player.common.events.PlaybackStateEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SeekStartMap(
    private val upstream: Flow<PlaybackStateEvent>
) : Flow<PlaybackStateEvent.SeekStartEvent> {

    override suspend fun collect(collector: FlowCollector<PlaybackStateEvent.SeekStartEvent>) {

        upstream.collect(Collector(collector))
    }

    private class Collector(
        private val downstream: FlowCollector<PlaybackStateEvent.SeekStartEvent>
    ) : FlowCollector<PlaybackStateEvent> {

        override suspend fun emit(value: PlaybackStateEvent) {
            // Any other event makes this cast throw ClassCastException, which ends the whole
            // collection with that exception.
            downstream.emit(value as PlaybackStateEvent.SeekStartEvent)
        }
    }
}
