/*
 * Defines a FlowCollector that also carries the active-range state, so transforms can emit values
 * while observing which range is current.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.models.timeline.Range
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

/**
 * Makes it possible to operate on the currently active [Range].
 */
interface PlaybackFlowCollector<T> : FlowCollector<T> {
    val activeRangeState: StateFlow<ActiveRange>

    /**
     * Emits the range of each Active state and skips every other ActiveRange state.
     */
    val activeRangeChanges: Flow<Range>
        get() = activeRangeState.filterIsInstance<ActiveRange.Active>().map { it.range }
}
