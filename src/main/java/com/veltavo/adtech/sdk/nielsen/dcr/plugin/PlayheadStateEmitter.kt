package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.adtech.sdk.playerservices.streamPosition
import com.veltavo.player.common.models.PlayheadData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/**
 * Forwards a playhead update unless its stream position moves backwards while no seek is in
 * progress; the last forwarded update is kept for the next comparison.
 */
@Suppress("UNCHECKED_CAST")
private class PlayheadStateEmitter(
    private var lastAccepted: PlayheadData,
    private val isSeekingFlow: StateFlow<Boolean>,
    private val downstream: FlowCollector<PlayheadData>
) : FlowCollector<PlayheadData> {

    override suspend fun emit(value: PlayheadData) {
        val streamTime = value.streamPosition
        // Compared with the last forwarded update, not the last received one, so a dropped update
        // never becomes the baseline.
        val isPlayheadGoingBack = streamTime < lastAccepted.streamPosition
        // Seek state is the StateFlow's current value at emit time.
        val isSeeking = isSeekingFlow.value
        if (!isPlayheadGoingBack || isSeeking) {
            lastAccepted = value
            downstream.emit(value)
        }
    }
}
