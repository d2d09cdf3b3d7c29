/*
 * Decodes a linear video ad from JSON with kotlinx.serialization, where only duration is required
 * and missing keys fall back to null or an empty icon list. Nested Events holds tracking URL lists
 * per playback milestone, and AdLayout holds placement and fade values.
 */
package com.ralranex.gmss.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class AdSparxLinearAd(
    val id: String? = null,
    val title: String? = null,
    val index: Double? = null,
    val type: String? = null,
    val adMetadata: AdSparxAdMetadata? = null,
    val adVerifications: List<AdSparxAdVerification>? = null,
    val videoId: String? = null,
    val duration: Double,
    val skipOffset: Double? = null,
    val viewableImpression: List<ViewableImpression>? = null,
    val creativeId: String? = null,
    val creativeSequence: Double? = null,
    val adParameters: String? = null,
    val apiFramework: String? = null,
    @JsonNames("clickthrough")
    val clickThrough: String? = null,
    val events: Events? = null,
    val icons: List<AdSparxIcon> = emptyList(),
    val companions: List<AdSparxAdCompanion>? = null,
    val error: List<String>? = null,
    val adLayout: AdLayout? = null
) {

    @Serializable
    data class Events(
        val impressions: List<String>? = null,

        @SerialName("firstquartiles")
        val firstQuartiles: List<String>? = null,

        val midpoints: List<String>? = null,

        @SerialName("thirdquartiles")
        val thirdQuartiles: List<String>? = null,

        val completes: List<String>? = null,

        @SerialName("clicktrackings")
        val clickTrackings: List<String>? = null,

        val skips: List<String>? = null,
        val resumes: List<String>? = null,
        val pauses: List<String>? = null
    )

    /**
     * Nothing here checks that the percent values fall within any range.
     */
    @Serializable
    data class AdLayout(
        val type: String? = null,
        val xPercent: Double? = null,
        val yPercent: Double? = null,
        val widthPercent: Double? = null,
        val heightPercent: Double? = null,
        val fadeInDuration: Double? = null,
        val fadeOutDuration: Double? = null
    )
}
