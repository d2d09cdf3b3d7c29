/*
 * Represents a span of the stream of unknown kind, kept as a range that never counts as main
 * content.
 */
package com.veltavo.player.common.models.timeline

import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime

/**
 * Unlike TargetedPromoRange, children come from the caller rather than being fixed empty.
 */
class UnknownRange(
    override val parent: Range?,
    override val children: List<Range>,
    override val startTimeMs: StreamTime,
    override val durationMs: Duration,
    override val endTimeMs: StreamTime = startTimeMs + durationMs
) : BaseLeafRange() {
    override val isMainContent get() = false
}
