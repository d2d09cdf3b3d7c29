package com.veltavo.player.common.models.timeline

import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData

/**
 * Represents an ad-break.
 *
 * @property mutableParent Parent mutable field
 * @property startTimeMs Timestamp in ms when the range starts
 * @property durationMs Duration of the range in ms
 * @property endTimeMs Timestamp in ms when the range ends (startTimeMs + durationMs)
 * @property adBreakIndex Index of the ad-break within the content
 * @property type Type of ad-break
 * @property getData Block of code for retrieving ad-break data
 * @property originalDurationMs Original duration of the range in ms, if known
 * @property createChildren
 * The builder's function block for constructing the list of LinearAdRanges.
 */
class AdBreakRange internal constructor(
    private var mutableParent: Timeline,
    override val startTimeMs: StreamTime,
    override val durationMs: Duration,
    override val endTimeMs: StreamTime = startTimeMs + durationMs,
    val adBreakIndex: Int,
    val type: AdBreakData.AdBreakType,
    val getData: suspend () -> AdBreakData,
    val originalDurationMs: Duration? = null,
    val createChildren: RangeBuilder.AdBreakBuilder.() -> Unit
) : BaseRange() {
    /**
     * Children are built eagerly while this object is still being constructed. The builder gets
     * this range as the parent of each child and is itself the stored list.
     */
    override val children: List<Range> =
        RangeBuilder.AdBreakBuilder(this).also { createChildren(it) }

    override val parent: Timeline
        get() = mutableParent

    internal fun updateParent(parent: Timeline) {
        mutableParent = parent
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Adds index and type to the shared checks. The parent, getData and originalDurationMs are
        // ignored, so reassigning the parent never changes equality or the hash.
        return other is AdBreakRange &&
            super.equals(other) &&
            adBreakIndex == other.adBreakIndex &&
            type == other.type
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + adBreakIndex
        result = 31 * result + type.hashCode()
        return result
    }
}
