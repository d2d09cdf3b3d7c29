/*
 * Immutable pair of durations, a heartbeat and a range-end epsilon, for the playhead-based
 * boundary detector.
 */
package com.ralranex.beam.player.timelinemanager.common.models.playheadpositionbased

import com.veltavo.player.common.core.Duration

data class BoundaryDetectorConfig(
    val heartbeatDurationMs: Duration,
    val detectRangeEndEpsilonMs: Duration
)
