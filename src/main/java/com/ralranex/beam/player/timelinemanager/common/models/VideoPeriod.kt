/*
 * Immutable record of a typed timeline span, given by a start content time and a duration, that
 * carries its annotations.
 */
package com.ralranex.beam.player.timelinemanager.common.models

import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.Duration

data class VideoPeriod(
    val type: VideoPeriodType,
    val startTimeMs: ContentTime,
    val durationMs: Duration,
    val annotations: List<VideoAnnotation>
) {
    enum class VideoPeriodType {
        PROMO,
        MAIN
    }
}
