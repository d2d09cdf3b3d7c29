package com.veltavo.player.common.models.timeline

import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime

/**
 * Represents a range within a timeline .
 *
 * @property children List of ranges that exist within this parent range.
 * @property startTimeMs Timestamp in ms when the range starts.
 * @property durationMs Duration of the range in ms.
 * @property endTimeMs Timestamp in ms when the range ends (startTimeMs + durationMs).
 * @property annotations List of annotations appearing within this range.
 */
sealed interface Range {
    /**
     * Nullable here, though every implementation shown narrows it to a non-null parent type.
     */
    val parent: Range?
    val startTimeMs: StreamTime
    val durationMs: Duration
    val endTimeMs: StreamTime
    val children: List<Range>
    /**
     * Defaults to empty, so only ranges that override this report annotations.
     */
    val annotations: List<Annotation>
        get() = emptyList()
}
