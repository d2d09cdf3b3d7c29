/*
 * Serializable model holding a forecast timeline and vendor attributes with ad breaks, non-linear
 * ads and a session id; each field has a default, so missing keys still decode.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss

import kotlinx.serialization.Serializable

@Serializable
internal data class SsaiInfo(
    val forecastTimeline: List<AdSparxTimelineEntry> = emptyList(),
    val vendorAttributes: VendorAttributes = VendorAttributes()
) {
    @Serializable
    data class VendorAttributes(
        val breaks: List<AdSparxAdBreak> = emptyList(),
        val nonLinearBreaks: List<AdSparxNonLinearAdbreak> = emptyList(),
        val nonLinearAds: List<AdSparxNonLinearAd> = emptyList(),
        val sessionId: String = "",
        val videoView: List<String>? = null
    )
}
