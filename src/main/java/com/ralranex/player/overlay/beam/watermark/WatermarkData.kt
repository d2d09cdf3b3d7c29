package com.ralranex.player.overlay.beam.watermark

/**
 * The watermark extras of a resolved playable.
 */
internal data class WatermarkData(
    val provider: String,
    val accessToken: String,
    val heartbeatUrl: String,
    val imageUrl: String,
)
