/*
 * Converts each incoming PlayheadData into a Playhead with the supplied function and forwards it
 * downstream, one emit per value.
 */
package com.veltavo.adtech.sdk.gemius

import com.veltavo.adtech.gemius.Playhead
import com.veltavo.player.common.models.PlayheadData
import kotlinx.coroutines.flow.FlowCollector

class PlayheadMapCollector(
    private val downstream: FlowCollector<Playhead>,
    private val toGemiusPlayhead: (PlayheadData) -> Playhead
) : FlowCollector<PlayheadData> {
    override suspend fun emit(value: PlayheadData) {
        downstream.emit(toGemiusPlayhead(value))
    }
}
