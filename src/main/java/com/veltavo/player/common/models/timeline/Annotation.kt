package com.veltavo.player.common.models.timeline

import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime

/**
 * Represents an annotation.
 *
 *
 * @property label Annotation label
 * @property secondaryType Contextual data
 * @property startTimeMs Timestamp in ms when the annotation starts
 * @property durationMs Duration of the annotation in ms
 * @property endTimeMs Timestamp in ms when the annotation ends (startTimeMs + durationMs)
 */
interface Annotation {
    val label: String
    val secondaryType: String
    val startTimeMs: StreamTime
    val durationMs: Duration
    /**
     * Recomputed on every read unless an implementation overrides it. For example, a start of 1000
     * ms and a duration of 500 ms give 1500 ms.
     */
    val endTimeMs: StreamTime
        get() = startTimeMs + durationMs
}
