/*
 * Turns each seek-end event into false, the counterpart of SeekStartMapFlow's true. The cast only
 * checks that the item is a SeekEndEvent, and throws otherwise.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.player.common.events.PlaybackStateEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SeekEndMapFlow(
    private val upstream: Flow<Any?>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { event ->
            event as PlaybackStateEvent.SeekEndEvent
            collector.emit(false)
        }
    }
}
