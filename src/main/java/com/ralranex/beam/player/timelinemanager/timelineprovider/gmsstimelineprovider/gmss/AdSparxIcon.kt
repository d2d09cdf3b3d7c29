/*
 * Models an ad icon for kotlinx.serialization. Width, height and duration must be present in the
 * input, while every other field defaults to null, so absent keys decode without error; nested
 * types carry click and fallback-image data.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName annotations map the input keys staticResource and iFrameResources onto the
 * plural-named properties.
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
    @SerialName("staticResource")
    val staticResources: List<AdSparxStaticResource>? = null,
    @SerialName("iFrameResources")
    val iframeResources: List<String>? = null,
    val htmlResources: List<String>? = null,
    val iconClicks: List<IconClick>? = null
) {
    /**
     * Every field defaults to null, so an empty object decodes to an IconClick with nothing set.
     */
    @Serializable
    data class IconClick(
        val iconClickThrough: String? = null,
        val iconClickTracking: List<String>? = null,
        val iconClickFallbackImages: List<IconFallbackImage>? = null
    ) {
        /**
         * Only width and height are required here, so a fallback entry without a static resource
         * still decodes.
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
