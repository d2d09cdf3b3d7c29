package com.veltavo.player.tracks.image

import androidx.media3.exoplayer.dash.DashSegmentIndex

/**
 * This class maps to an image adaptation set representation.
 */
data class ImageRepresentationData(
    val id: String?,
    val bitrate: Int,
    val width: Int,
    val height: Int,
    val baseUri: String,
    val index: DashSegmentIndex,
)
