/*
 * A position and a duration in milliseconds, plus an optional program date-time.
 */
package com.veltavo.player.common.models

data class MediaPosition(
    val positionMs: Long,
    val durationMs: Long,
    val programDateTimeMs: Long? = null
)
