/*
 * Tracks the current range: either still initializing, or an active Range with the playhead at
 * which it started.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.timeline.Range

sealed class ActiveRange {
    class Active(
        val range: Range,
        val startAtPlayhead: PlayheadData,
        val startedAtRangeStart: Boolean,
    ) : ActiveRange()

    data object Initializing : ActiveRange()
}
