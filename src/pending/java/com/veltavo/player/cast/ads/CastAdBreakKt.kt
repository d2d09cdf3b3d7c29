@file:JvmName("CastAdBreakKt")

package com.veltavo.player.cast.ads

import gj.b_2

/**
 * Copies fields a and c as start position and duration.
 */
fun b_2.toCastAdBreak(): CastAdBreak {
    return CastAdBreak(
        startPositionInContentTimeMs = this.a,
        duration = this.c,
    )
}
