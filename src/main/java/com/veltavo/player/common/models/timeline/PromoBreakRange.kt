package com.veltavo.player.common.models.timeline

import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData

/**
 * Represents a promo break.
 *
 * @property startTimeMs Timestamp in ms when the range starts
 * @property durationMs Duration of the range in ms
 * @property endTimeMs Timestamp in ms when the range ends (startTimeMs + durationMs)
 * @property getData Block of code for retrieving promo data
 * @property createChildren The builder's function block for constructing the list of child ranges.
 */
class PromoBreakRange internal constructor(
    override val parent: Timeline,
    override val startTimeMs: StreamTime,
    override val durationMs: Duration,
    override val endTimeMs: StreamTime = startTimeMs + durationMs,
    val getData: suspend () -> AdBreakData,
    val createChildren: RangeBuilder.PromoBreakBuilder.() -> Unit
) : BaseRange() {
    /**
     * Children are built during construction, with this range as their parent. Unlike ad-break and
     * content ranges, this parent is fixed and cannot be updated later.
     */
    override val children: List<Range> =
        RangeBuilder.PromoBreakBuilder(this).also { createChildren(it) }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // getData is ignored, so only timing, annotations and children decide equality.
        return other is PromoBreakRange && super.equals(other)
    }

    override fun hashCode(): Int = super.hashCode()
}
