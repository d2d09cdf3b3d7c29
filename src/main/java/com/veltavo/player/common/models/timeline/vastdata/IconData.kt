package com.veltavo.player.common.models.timeline.vastdata

/**
 * The VAST icon of a linear ad (for example the "why this ad" icon), as the ad overlay reads it.
 */
data class IconData(
    val programName: String? = null,
    val creativeUrl: String? = null,
    val altText: String? = null,
    val xPosition: String? = null,
    val yPosition: String? = null,
    val iconClickThrough: String? = null,
    val iconClickFallbackImages: List<IconFallbackImage>? = null
) {
    data class IconFallbackImage(
        val width: Double,
        val height: Double,
        val staticResource: String? = null,
        val altText: String? = null
    )
}
