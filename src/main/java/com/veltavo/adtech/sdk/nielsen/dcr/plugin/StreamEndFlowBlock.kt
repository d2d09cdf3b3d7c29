/*
 * Waits for the stream-ended signal, then closes the current range with two plugin events sharing
 * one playhead snapshot.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.timeline.LeafRange
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.StateFlow

internal class StreamEndFlowBlock(
    private val streamEndedDeferred: Deferred<PlaybackStateEvent>,
    private val currentRangeState: StateFlow<LeafRange?>,
    private val playheadState: StateFlow<PlayheadData>,
) {

    // Once the stream has ended, reports a last periodic update followed by completion.
    suspend operator fun invoke(flow: kotlinx.coroutines.flow.FlowCollector<NielsenPluginEvent?>) {
        // Suspends until the deferred completes; if it completes exceptionally, await rethrows and
        // nothing is emitted.
        streamEndedDeferred.await()
        // If no range is active when the stream ends, no events are emitted.
        val currentRange = currentRangeState.value ?: return
        val playheadData = playheadState.value
        flow.emit(NielsenPluginEvent(NielsenPluginEvent.EventType.PERIODIC, currentRange, playheadData))
        flow.emit(NielsenPluginEvent(NielsenPluginEvent.EventType.STREAM_COMPLETE, currentRange, playheadData))
    }
}
