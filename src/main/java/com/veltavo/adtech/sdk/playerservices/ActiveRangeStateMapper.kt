/*
 * Copies the range, playhead data and range-start flag of each active range change event into an
 * ActiveRange.Active value.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.ActiveRangeChangeEvent

internal object ActiveRangeStateMapper : (ActiveRangeChangeEvent) -> ActiveRange.Active {
    override fun invoke(it: ActiveRangeChangeEvent) =
        ActiveRange.Active(
            it.range,
            it.playheadData,
            it.atRangeStart
        )
}
