/*
 * Serializable model pairing an optional schema version and a forecast timeline with nested vendor
 * data, where every property has a default value.
 */
package com.ralranex.gmss.models

import kotlinx.serialization.Serializable

@Serializable
data class GpsSsaiInfo(
    val adMetadataSchemaVersion: String? = null,
    val forecastTimeline: List<GpsTimelineEntry> = emptyList(),
    val vendorAttributes: VendorAttributes = VendorAttributes()
) {
    /**
     * When decoded, a missing key becomes an empty list, an empty session id, or null video views.
     */
    @Serializable
    data class VendorAttributes(
        val breaks: List<AdSparxAdBreak> = emptyList(),
        val nonLinearBreaks: List<AdSparxNonLinearAdbreak> = emptyList(),
        val nonLinearAds: List<AdSparxNonLinearAd> = emptyList(),
        val sessionId: String = "",
        val videoView: List<String>? = null,
    )
}
