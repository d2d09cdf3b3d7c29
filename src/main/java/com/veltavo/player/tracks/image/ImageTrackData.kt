package com.veltavo.player.tracks.image

import com.veltavo.player.common.core.ContentTime

/**
 * This class maps to an image adaptation set.
 */
data class ImageTrackData(
    val id: String,
    val maxWidth: Int,
    val maxHeight: Int,
    val startTimeMs: ContentTime,
    val durationMs: Long,
    val representations: ArrayList<ImageRepresentationData>,
)
