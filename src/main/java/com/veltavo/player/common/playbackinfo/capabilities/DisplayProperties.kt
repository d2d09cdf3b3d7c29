package com.veltavo.player.common.playbackinfo.capabilities

/**
 * The physical display size in pixels, the video aspect-ratio size and the HDR types the display
 * supports.
 */
data class DisplayProperties(
    val screenHeight: Int,
    val screenWidth: Int,
    val videoAspectRatioHeight: Int,
    val videoAspectRatioWidth: Int,
    val supportedHdrTypes: List<Int>? = null
)
