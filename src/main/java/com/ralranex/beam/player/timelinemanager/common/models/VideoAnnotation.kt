/*
 * Immutable record of a typed timeline marker spanning two content times, with a label and a
 * secondary type string.
 */
package com.ralranex.beam.player.timelinemanager.common.models

import com.veltavo.player.common.core.ContentTime

data class VideoAnnotation(
    val type: VideoAnnotationType,
    val startTimeMs: ContentTime,
    val endTimeMs: ContentTime,
    val label: String,
    val secondaryType: String
) {
    enum class VideoAnnotationType {
        UP_NEXT,
        SKIP
    }
}
