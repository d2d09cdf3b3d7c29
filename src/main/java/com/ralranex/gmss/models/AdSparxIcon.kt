/*
 * Holds the serializable data for an ad icon: its size, placement, timing, render resources, and
 * view and click tracking URLs, with nested types for click data and fallback images.
 */
package com.ralranex.gmss.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Width, height and duration have no defaults, so decoding fails if any is missing. The JSON keys
 * "staticResource" and "iFrameResources" map to plural property names.
 */
@Serializable
data class AdSparxIcon(
    val program: String? = null,
    val width: Double,
    val height: Double,
    val xPosition: String? = null,
    val yPosition: String? = null,
    val duration: Double,
    val offset: Double? = null,
    val apiFramework: String? = null,
    val pxratio: String? = null,
    val altText: String? = null,
    val hoverText: String? = null,
    val iconViewTracking: List<String>? = null,
    @SerialName("staticResource") val staticResources: List<AdSparxStaticResource>? = null, // Optional
    @SerialName("iFrameResources") val iframeResources: List<String>? = null,   // Optional
    val htmlResources: List<String>? = null,   // Optional

    val iconClicks: List<IconClick>? = null
) {
    /**
     * Every field is nullable with a default, so an empty object decodes.
     */
    @Serializable
    data class IconClick(
        val iconClickThrough: String? = null,
        val iconClickTracking: List<String>? = null,
        val iconClickFallbackImages: List<IconFallbackImage>? = null
    ) {
        /**
         * Width and height are required here too, while the image itself may be absent.
         */
        @Serializable
        data class IconFallbackImage(
            val width: Double,
            val height: Double,
            val staticResource: AdSparxStaticResource? = null,
            val altText: String? = null
        )
    }
}
