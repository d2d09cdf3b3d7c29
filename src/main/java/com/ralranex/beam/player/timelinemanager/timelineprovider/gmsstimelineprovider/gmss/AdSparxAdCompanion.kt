/*
 * Holds one ad companion's sizes, resource lists, click-through and click-tracking URLs as decoded
 * by kotlinx.serialization; every field defaults to null, so a missing key decodes to null instead
 * of failing.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only iframeResources and clickThrough are mapped by SerialName, so renaming any other property
 * changes the key it reads.
 */
@Serializable
data class AdSparxAdCompanion(
    val assetWidth: Double? = null,
    val assetHeight: Double? = null,
    val altText: String? = null,
    val adSlotId: String? = null,
    val renderingMode: String? = null,
    val width: Double? = null,
    val height: Double? = null,
    val expandedWidth: Double? = null,
    val expandedHeight: Double? = null,
    val htmlResources: List<String>? = null,
    @SerialName("iFrameResources")
    val iframeResources: List<String>? = null,
    val staticResources: List<AdSparxStaticResource>? = null,
    val id: String? = null,
    val index: String? = null,
    val adParameters: String? = null,
    val apiFramework: String? = null,
    @SerialName("clickthrough")
    val clickThrough: String? = null,
    val events: Events? = null,

    ) {
    /**
     * Read from the key clicktrackings.
     */
    @Serializable
    data class Events(
        @SerialName("clicktrackings")
        val clickTrackings: List<String>? = null,
    )
}
