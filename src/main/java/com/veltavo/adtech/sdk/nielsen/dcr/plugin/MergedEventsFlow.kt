/*
 * Forwards one triggering event, then loops forever emitting periodic events built from the three
 * shared state flows. The loop ends only when the collecting coroutine is cancelled, since delay
 * is a cancellation point.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.timeline.LeafRange
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

internal suspend fun mergedEventsFlowBody(
    collector: FlowCollector<NielsenPluginEvent>,
    event: NielsenPluginEvent,
    isPlayingState: StateFlow<Boolean>,
    currentRangeState: StateFlow<LeafRange?>,
    playheadState: StateFlow<PlayheadData>
) {
    collector.emit(event)
    // Emit a periodic event every 10 seconds while playing within a range
    while (true) {
        delay(10000L)
        if (isPlayingState.value) {
            // A tick that finds playback paused or no current range is dropped, not queued; the
            // next check comes ten seconds later.
            currentRangeState.value?.let { range ->
                collector.emit(
                    NielsenPluginEvent(
                        NielsenPluginEvent.EventType.PERIODIC,
                        range,
                        playheadState.value
                    )
                )
            }
        }
    }
}
