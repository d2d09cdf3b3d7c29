package com.veltavo.player.common.models.timeline

import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime

/**
 * Represents a "content" range which may contain more fine-grained child [Range] items.
 *
 * @property startTimeMs Timestamp in ms when the range starts
 * @property durationMs Duration of the range in ms
 * @property endTimeMs Timestamp in ms when the range ends (startTimeMs + durationMs)
 * @param createChildren The builder's function block for constructing the list of child ranges.
 */
class ContentRange internal constructor(
    private var mutableParent: Timeline,
    override val startTimeMs: StreamTime,
    override val durationMs: Duration,
    override val endTimeMs: StreamTime = startTimeMs + durationMs,
    createChildren: RangeBuilder.ContentBuilder.() -> Unit
) : BaseRange() {
    /**
     * Children are built eagerly during construction, with this range as their parent. The builder
     * itself is the stored list, and the block is not kept afterwards.
     */
    override val children: List<Range> =
        RangeBuilder.ContentBuilder(this).also { createChildren(it) }

    override val parent: Timeline
        get() = mutableParent

    /**
     * Swaps the parent in place. Equality and the hash ignore the parent, so the range still
     * matches its earlier copies.
     */
    internal fun updateParent(parent: Timeline) {
        mutableParent = parent
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is ContentRange && super.equals(other)
    }

    override fun hashCode(): Int = super.hashCode()
}
