/*
 * Describes a non-linear ad creative decoded from JSON with kotlinx.serialization. Every property
 * has a default, so keys that are absent decode to null rather than failing.
 */
package com.ralranex.gmss.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Unlike the other properties, events is never null: a missing key yields an empty Events whose
 * lists are all null. When decoding, clickThrough also accepts the key clickthrough.
 */
@Serializable
data class AdSparxNonLinearAd(
    val type: String? = null,
    val offset: Double? = null,
    val overlayDuration: Double? = null,
    val scalable: Boolean? = null,
    val maintainAspectRatio: Boolean? = null,
    val minSuggestedDuration: Float? = null,
    val width: Double? = null,
    val height: Double? = null,
    val expandedWidth: Double? = null,
    val expandedHeight: Double? = null,
    val adMetadata: AdSparxAdMetadata? = null,
    val adVerifications: List<AdSparxAdVerification>? = null,
    val htmlResources: List<String>? = null,
    val iframeResources: List<String>? = null,
    val staticResources: List<AdSparxStaticResource>? = null,
    val creativeId: String? = null,
    val creativeSequence: Double? = null,
    val adParameters: String? = null,
    val apiFramework: String? = null,
    @JsonNames("clickthrough")
    val clickThrough: String? = null,
    val events: Events = Events(),
    val error: List<String>? = null,
    val companions: List<AdSparxAdCompanion>? = null,
) {
    /**
     * SerialName replaces the key, so these lists bind only to their lowercase names in both
     * directions, whereas JsonNames only adds a decoding alternative.
     */
    @Serializable
    data class Events(
        @SerialName("adexpands")
        val adExpands: List<String>? = null,
        @SerialName("creativeviews")
        val creativeViews: List<String>? = null,
        val impressions: List<String>? = null,
        val completes: List<String>? = null,
        @SerialName("clicktrackings")
        val clickTrackings: List<String>? = null,
    )
}
