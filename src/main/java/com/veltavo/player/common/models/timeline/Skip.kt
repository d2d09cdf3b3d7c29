package com.veltavo.player.common.models.timeline

import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime

/**
 * A [Skip] [Annotation] represents a period of [Duration] that can be jumped to bypass it.
 */
data class Skip(
    override val startTimeMs: StreamTime,
    override val durationMs: Duration,
    override val label: String,
    override val secondaryType: String,
) : Annotation
