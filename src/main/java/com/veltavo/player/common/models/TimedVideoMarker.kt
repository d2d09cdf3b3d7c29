/*
 * Serializable span between two ContentTime points, tagged with an annotation type (UNKNOWN by
 * default), a label and an optional secondary type.
 */
package com.veltavo.player.common.models

import com.veltavo.player.common.core.ContentTime
import kotlinx.serialization.Serializable

@Serializable
data class TimedVideoMarker(
    val start: ContentTime,
    val end: ContentTime,
    val type: AnnotationType = AnnotationType.UNKNOWN,
    val label: String = "",
    val secondaryType: String? = null,
)
