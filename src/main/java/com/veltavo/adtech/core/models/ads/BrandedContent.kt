/*
 * Models an ad that implements Ad and carries overlay layout fields, timing, static resources and
 * tracking URL lists; its creative string is also turned into an image URL.
 */
package com.veltavo.adtech.core.models.ads

import com.veltavo.adtech.common.Http
import com.veltavo.adtech.common.Playback

/**
 * adSourceMetadata, creative and creativeId have no defaults, so every construction must pass
 * them, even as null.
 */
data class BrandedContent(
    val scalable: Boolean? = null,
    val adType: String? = null,
    val timeOffset: Playback.Duration? = null,
    val overlayDuration: Playback.Duration? = null,
    val width: Double? = null,
    val height: Double? = null,
    val staticResources: List<String> = emptyList(),

    override val adId: String? = null,
    override val adSourceMetadata: Ad.AdSourceMetadata?,
    override val creative: String?,
    override val creativeId: String?,
    val creativeType: String? = null,
    override val title: String? = null,
    override val events: Events = Events(),
    override val error: List<String> = emptyList(),
    override val apiFramework: String? = null

) : Ad {
    /**
     * Built once at construction from creative; stays null when creative is null.
     */
    val imageSource: Http.Url? = creative?.let { Http.Url(it) }

    data class Events(
        override val impressions: List<String> = emptyList(),
        override val completes: List<String> = emptyList(),
        val adexpands: List<String> = emptyList()
    ) : Ad.Events
}
