/*
 * Turns each seek-start event into true, the counterpart of SeekEndMapFlow's false. The cast only
 * checks that the item is a SeekStartEvent, and throws on anything else.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.player.common.events.PlaybackStateEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SeekStartMapFlow(
    private val upstream: Flow<Any?>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { event ->
            event as PlaybackStateEvent.SeekStartEvent
            collector.emit(true)
        }
    }
}
