package com.veltavo.player.common.models.timeline

import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime

/**
 * Represents a promo range that contains individual promotional [annotations].
 *
 * @property startTimeMs Timestamp in ms when the range starts
 * @property durationMs Duration of the range in ms
 * @property annotations Promo annotations
 * @see Annotation
 */
class PromoRange internal constructor(
    override val parent: ContentRange,
    override val startTimeMs: StreamTime,
    override val durationMs: Duration,
    override val endTimeMs: StreamTime = startTimeMs + durationMs,
    override val annotations: List<Annotation>
) : BaseLeafRange() {
    /**
     * A promo is never main content and always has no children.
     */
    override val isMainContent: Boolean = false
    override val children: List<Range> = emptyList()

    /**
     * Annotations must be supplied and are part of equality, so two promos with equal timing but
     * different annotations are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is PromoRange && super.equals(other)
    }

    override fun hashCode(): Int = super.hashCode()
}
