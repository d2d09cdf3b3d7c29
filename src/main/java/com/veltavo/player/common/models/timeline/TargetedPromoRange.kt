/*
 * Models one targeted promo slot inside a promo break as a leaf range, with its ad data fetched
 * only when asked for.
 */
package com.veltavo.player.common.models.timeline

import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData

/**
 * endTimeMs defaults to start plus duration, e.g. 5000 + 15000 gives 20000; getData suspends and
 * may return null.
 */
class TargetedPromoRange(
    override val parent: PromoBreakRange,
    override val startTimeMs: StreamTime,
    override val durationMs: Duration,
    override val endTimeMs: StreamTime = startTimeMs + durationMs,
    val targetedPromoIndex: Int,
    val getData: suspend () -> LinearAdData?
) : BaseLeafRange() {
    override val isMainContent get() = false
    override val children get() = emptyList<Range>()
}
