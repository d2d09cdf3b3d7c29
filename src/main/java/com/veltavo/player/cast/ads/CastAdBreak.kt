/*
 * Holds one ad break's start position in content time and its duration.
 */
package com.veltavo.player.cast.ads

data class CastAdBreak(
    val startPositionInContentTimeMs: Long,
    val duration: Long = 0L,
)
