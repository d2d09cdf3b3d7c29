@file:JvmName("CastAdBreakKt")

package com.veltavo.player.cast.ads

import com.google.android.gms.cast.AdBreakInfo as b_2

/**
 * Copies the playback position and duration as start position and duration.
 */
fun b_2.toCastAdBreak(): CastAdBreak {
    return CastAdBreak(
        startPositionInContentTimeMs = this.playbackPositionInMs,
        duration = this.durationInMs,
    )
}
