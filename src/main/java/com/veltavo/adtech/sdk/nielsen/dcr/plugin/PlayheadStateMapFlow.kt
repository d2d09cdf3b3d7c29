/*
 * Maps each upstream item, which may be any PlaybackStateEvent subtype, to its playhead data. A
 * null or any other type makes the cast throw and stops collection.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.PlayheadData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PlayheadStateMapFlow(
    private val upstream: Flow<Any?>
) : Flow<PlayheadData> {
    override suspend fun collect(collector: FlowCollector<PlayheadData>) {
        upstream.collect { event ->
            collector.emit((event as PlaybackStateEvent).playheadData)
        }
    }
}
