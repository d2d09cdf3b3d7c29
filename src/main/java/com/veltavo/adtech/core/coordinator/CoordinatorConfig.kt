/*
 * Timing settings that shape heartbeat, timeline and ad-break lookahead behavior of a coordinator.
 */
package com.veltavo.adtech.core.coordinator

import com.veltavo.adtech.common.Playback

data class CoordinatorConfig(
    val heartbeatStep: Playback.Duration,
    val timelineLeeway: Playback.Duration,
    val adBreakWillStartLookahead: Playback.Duration,
    val heartbeatFudgeFactor: Double = 10.0
)
