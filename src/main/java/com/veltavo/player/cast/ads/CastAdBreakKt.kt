@file:JvmName("CastAdBreakKt")

package com.veltavo.player.cast.ads

import com.google.android.gms.cast.AdBreakInfo

/**
 * Copies the playback position and duration as start position and duration.
 */
fun AdBreakInfo.toCastAdBreak(): CastAdBreak {
    return CastAdBreak(
        startPositionInContentTimeMs = this.playbackPositionInMs,
        duration = this.durationInMs,
    )
}
