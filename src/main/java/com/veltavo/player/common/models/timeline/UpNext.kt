package com.veltavo.player.common.models.timeline

import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime

/**
 * An [UpNext] [Annotation] marks a period of [Duration] on the timeline.
 */
data class UpNext(
    override val startTimeMs: StreamTime,
    override val durationMs: Duration,
    override val label: String,
    override val secondaryType: String
) : Annotation
