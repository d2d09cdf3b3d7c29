/*
 * A cold flow that maps each view-size-changed event from the source into Dims; every collect
 * starts a fresh collection of the source through VideoSizeToDimsCollector.
 */
package com.veltavo.adtech.sdk.kantar.plugin

import com.veltavo.adtech.common.Dims
import com.veltavo.player.common.events.PlayerVideoViewSizeChangedEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class VideoSizeDimsFlow(
    private val source: Flow<PlayerVideoViewSizeChangedEvent>
) : Flow<Dims> {
    override suspend fun collect(collector: FlowCollector<Dims>) {
        source.collect(VideoSizeToDimsCollector(collector))
    }
}
