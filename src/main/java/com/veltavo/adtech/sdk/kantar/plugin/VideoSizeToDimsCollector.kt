/*
 * Converts each video view size event into Dims of its width and height and emits it downstream,
 * suspending until the downstream collector returns.
 */
package com.veltavo.adtech.sdk.kantar.plugin

import com.veltavo.adtech.common.Dims
import com.veltavo.player.common.events.PlayerVideoViewSizeChangedEvent
import kotlinx.coroutines.flow.FlowCollector

internal class VideoSizeToDimsCollector(
    private val downstream: FlowCollector<Dims>
) : FlowCollector<PlayerVideoViewSizeChangedEvent> {
    override suspend fun emit(value: PlayerVideoViewSizeChangedEvent) {
        downstream.emit(Dims(value.width, value.height))
    }
}
