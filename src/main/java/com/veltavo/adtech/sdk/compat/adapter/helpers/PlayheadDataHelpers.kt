package com.veltavo.adtech.sdk.compat.adapter.helpers

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.sdk.compat.adapter.Playhead
import com.veltavo.adtech.sdk.playerservices.wallClock
import com.veltavo.player.common.models.PlayheadData

/**
 * Defaults to non-live, so callers must pass true explicitly to get wall clock positioning.
 */
fun PlayheadData.toAdapterPlayhead(isLiveStream: Boolean = false): Playhead {
    // Live streams are positioned by wall clock time, everything else by the stream playhead
    return if (isLiveStream) {
        Playhead(wallClock)
    } else {
        Playhead(Playback.Position(streamPlayheadMs.value))
    }
}

val zeroPlayhead: Playhead = Playhead(Playback.Position(0L))

/**
 * Compares stream positions only; on a tie the receiver is returned.
 */
fun Playhead.maxOf(other: Playhead): Playhead = if (streamPosition >= other.streamPosition) this else other
