/*
 * Narrows an upstream playback-state flow to SeekEndEvent by casting each event as it arrives,
 * with no filtering. The cast holds only when every upstream event is already a SeekEndEvent, as
 * after SeekEndFilter.
 */
package com.veltavo.adtech.sdk.dynamicpromo

import com.veltavo.player.common.events.PlaybackStateEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SeekEndMap(
    private val upstream: Flow<PlaybackStateEvent>
) : Flow<PlaybackStateEvent.SeekEndEvent> {

    override suspend fun collect(collector: FlowCollector<PlaybackStateEvent.SeekEndEvent>) {

        upstream.collect(Collector(collector))
    }

    private class Collector(
        private val downstream: FlowCollector<PlaybackStateEvent.SeekEndEvent>
    ) : FlowCollector<PlaybackStateEvent> {

        override suspend fun emit(value: PlaybackStateEvent) {
            // Any other event makes this cast throw ClassCastException, which ends the whole
            // collection with that exception.
            downstream.emit(value as PlaybackStateEvent.SeekEndEvent)
        }
    }
}
