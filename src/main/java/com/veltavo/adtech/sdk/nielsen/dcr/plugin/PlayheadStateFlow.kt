/*
 * Forwards playhead updates, dropping any update whose stream position goes backwards while no
 * seek is in progress.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.adtech.sdk.playerservices.streamPosition
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.PlayheadData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

internal suspend fun FlowCollector<PlayheadData>.emitPlayheadStates(
    playheadEventsFlow: Flow<PlayheadData>,
    isSeekingFlow: StateFlow<Boolean>
) {
    // The baseline starts at position zero, so the first update is always forwarded.
    var lastAcceptedPlayheadData = PlayheadData(StreamTime(0L), ContentTime(0L), 0L)
    playheadEventsFlow
        .collect {
            val newTime = it.streamPosition
            val lastAcceptedTime = lastAcceptedPlayheadData.streamPosition
            // An equal position does not count as going back, so it is forwarded.
            val isPlayheadGoingBack = newTime < lastAcceptedTime
            val isSeeking = isSeekingFlow.value
            // Example: after 5000 is accepted, 3000 is dropped unless seeking is true at that
            // moment. If it is accepted, 3000 becomes the new baseline.
            if (!isPlayheadGoingBack || isSeeking) {
                lastAcceptedPlayheadData = it
                emit(it)
            }
        }
}
