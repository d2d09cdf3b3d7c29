/*
 * A cold flow of seek plugin events: each collect call starts a new collection of upstream through
 * SeekRequestCollector, which reads the shared current-range state per event.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.timeline.LeafRange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

internal class SeekRequestFlow(
    private val upstream: Flow<PlaybackStateEvent>,
    private val currentRangeState: StateFlow<LeafRange?>,
) : Flow<NielsenPluginEvent> {

    override suspend fun collect(collector: FlowCollector<NielsenPluginEvent>) {
        upstream.collect(SeekRequestCollector(collector, currentRangeState))
    }
}
