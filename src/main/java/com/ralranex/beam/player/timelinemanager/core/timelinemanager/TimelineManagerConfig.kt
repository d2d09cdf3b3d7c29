/*
 * Groups the boundary-detection settings: the strategy, plus two durations for the maximum
 * progress interval and the range-end epsilon.
 */
package com.ralranex.beam.player.timelinemanager.core.timelinemanager

import com.veltavo.player.common.core.Duration
import com.ralranex.beam.player.timelinemanager.common.models.boundarydetector.BoundaryDetectionStrategy

internal data class TimelineManagerConfig(
    val boundaryDetectionStrategy: BoundaryDetectionStrategy,
    val maximumProgressIntervalMs: Duration,
    val detectRangeEndEpsilonMs: Duration,
)
