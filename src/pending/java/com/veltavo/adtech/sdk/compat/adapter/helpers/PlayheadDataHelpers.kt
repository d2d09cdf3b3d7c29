package com.veltavo.adtech.sdk.compat.adapter.helpers

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.sdk.compat.adapter.Playhead
import com.veltavo.adtech.sdk.playerservices.getWallClock
import com.veltavo.player.common.models.PlayheadData

/**
 * Defaults to non-live, so callers must pass true explicitly to get wall clock positioning.
 */
fun PlayheadData.toAdapterPlayhead(isLiveStream: Boolean = false): Playhead {
    // Live streams are positioned by wall clock time, everything else by the stream playhead
    return if (isLiveStream) {
        Playhead(Playback.Position(getWallClock().toMilliseconds()))
    } else {
        Playhead(Playback.Position(streamPlayheadMs))
    }
}

val ZeroPlayhead: Playhead = Playhead(Playback.Position(0L))

/**
 * Compares stream positions only; on a tie the first argument is returned.
 */
fun maxOf(a: Playhead, b: Playhead): Playhead = if (a.streamPosition >= b.streamPosition) a else b
