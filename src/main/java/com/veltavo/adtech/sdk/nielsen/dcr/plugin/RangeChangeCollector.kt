/*
 * Turns each incoming leaf range into plugin events, using a reference cell shared with its
 * creator to remember the last started range. Both events for one range share one playhead
 * snapshot, read when the range arrives.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.timeline.LeafRange
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlin.jvm.internal.Ref

internal class RangeChangeCollector(
    private val playheadState: StateFlow<PlayheadData>,
    private val previousRange: Ref.ObjectRef<LeafRange>,
    private val flow: kotlinx.coroutines.flow.FlowCollector<NielsenPluginEvent>,
) : FlowCollector<LeafRange> {

    // Ends the previous range, if any, before starting the new one.
    override suspend fun emit(range: LeafRange) {
        val playheadData = playheadState.value
        val previous = previousRange.element
        if (previous != null) {
            flow.emit(NielsenPluginEvent(NielsenPluginEvent.EventType.RANGE_END, previous, playheadData))
        }
        flow.emit(NielsenPluginEvent(NielsenPluginEvent.EventType.RANGE_START, range, playheadData))
        // Set only after both emits return, so a throwing emit keeps the old range recorded.
        previousRange.element = range
    }
}
