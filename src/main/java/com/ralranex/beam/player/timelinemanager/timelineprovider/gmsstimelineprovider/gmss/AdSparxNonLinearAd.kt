/*
 * Holds one non-linear ad decoded with kotlinx.serialization. Every property except events is
 * nullable and defaults to null, so a JSON key that is absent decodes to null rather than failing.
 * Tracking URLs are grouped in the nested Events type.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Callers can read events without a null check, because it defaults to an empty Events. Each list
 * inside it can still be null.
 */
@Serializable
data class AdSparxNonLinearAd(
    val type: String? = null,
    val offset: Int? = null,
    val overlayDuration: Int? = null,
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
    @SerialName("clickthrough") // lowercase t
    val clickThrough: String? = null,
    val events: Events = Events(),
    val error: List<String>? = null
) {
    @Serializable
    data class Events(
        @SerialName("adexpands") // not camel case
        val adExpands: List<String>? = null,
        @SerialName("creativeviews") // not camel case
        val creativeViews: List<String>? = null,
        val impressions: List<String>? = null,
        val completes: List<String>? = null,
        @SerialName("clicktrackings") // not camel case
        val clickTrackings: List<String>? = null,
    )
}
