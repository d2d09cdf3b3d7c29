/*
 * Maps each upstream item to the playhead data it carries. The upstream is typed Any?, so a null
 * or non-PlaybackProgressEvent item makes the cast throw and ends collection.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.models.PlayheadData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PlayheadProgressMapFlow(
    private val upstream: Flow<Any?>
) : Flow<PlayheadData> {
    override suspend fun collect(collector: FlowCollector<PlayheadData>) {
    upstream.collect { event ->
        collector.emit((event as PlaybackProgressEvent).playheadData)
    }
}
}
