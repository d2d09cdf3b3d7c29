/*
 * Describes a seekable range as a start plus a duration, and its end defaults to start plus
 * duration unless it is passed.
 */
package com.veltavo.player.common.models

import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime

data class ManifestSeekableRange(
    val startTimeMs: StreamTime,
    val durationMs: Duration,
    val endTimeMs: StreamTime = startTimeMs + durationMs
)
