/*
 * Feeds non-null current ranges through RangeChangeCollector; collecting a StateFlow never
 * completes, so invoke suspends until cancelled.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.timeline.LeafRange
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlin.jvm.internal.Ref

internal class RangeChangeFlowBlock(
    private val currentRangeState: StateFlow<LeafRange?>,
    private val playheadState: StateFlow<PlayheadData>,
) {

    suspend operator fun invoke(flow: kotlinx.coroutines.flow.FlowCollector<NielsenPluginEvent?>) {
        // A fresh empty cell is made for each call, so the first range of each run emits only a
        // start event.
        val previousRange = Ref.ObjectRef<LeafRange>()
        currentRangeState.filterNotNull().collect(RangeChangeCollector(playheadState, previousRange, flow))
    }
}
