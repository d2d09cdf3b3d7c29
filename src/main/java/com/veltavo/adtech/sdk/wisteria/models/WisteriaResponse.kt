/*
 * Describes the decoded response: a forecast timeline plus vendor attributes that carry session,
 * URL, tracking and ad data.
 */
package com.veltavo.adtech.sdk.wisteria.models

import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAd
import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAdBreak
import com.ralranex.gmss.models.GpsTimelineEntry
import kotlinx.serialization.Serializable

/**
 * Both fields have defaults, so an empty JSON object decodes to an empty timeline and default
 * attributes.
 */
@Serializable
internal class WisteriaResponse(
    val forecastTimeline: List<GpsTimelineEntry> = emptyList(),
    val vendorAttributes: VendorAttributes = VendorAttributes(),
) {
    /**
     * Every property has a default. With the decoder's coerceInputValues, a missing field or a
     * null for a non-nullable type falls back to that default instead of failing.
     */
    @Serializable
    internal data class VendorAttributes(
        val sessionId: String = "",
        val interstitialURL: String? = null,
        val videoView: List<String>? = null,
        val pingUrl: String? = null,
        val breaks: List<DeserializedAdBreak> = emptyList(),
        val nonLinearAds: List<DeserializedAd> = emptyList(),
    )
}
