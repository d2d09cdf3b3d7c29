/*
 * Models a chapter: a childless leaf range under a ContentRange, flagged as main content, whose
 * end defaults to start plus duration.
 */
package com.veltavo.player.common.models.timeline

import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime

class ChapterRange internal constructor(
    override val parent: ContentRange,
    override val startTimeMs: StreamTime,
    override val durationMs: Duration,
    override val endTimeMs: StreamTime = startTimeMs + durationMs,
    override val annotations: List<Annotation> = emptyList(),
) : BaseLeafRange() {
    override val isMainContent = true
    override val children: List<Range> = emptyList()

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // The type check stops a chapter from equaling another kind of Range with identical
        // timing.
        return other is ChapterRange && super.equals(other)
    }

    /**
     * Matches equals, which compares no fields beyond the parent class's.
     */
    override fun hashCode(): Int = super.hashCode()
}
