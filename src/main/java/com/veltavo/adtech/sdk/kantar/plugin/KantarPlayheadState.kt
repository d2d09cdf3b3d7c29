/*
 * Holds a playhead position and the current range's duration, both defaulting to zero.
 */
package com.veltavo.adtech.sdk.kantar.plugin

import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position

data class KantarPlayheadState(
    val position: Position = Position(0L),
    val currentRangeDuration: Duration = Duration(0L),
)
