/*
 * Models one linear ad entry decoded from JSON with kotlinx.serialization, with a nested type that
 * holds the tracking URL lists for each playback event.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * The only property without a default is duration, so decoding fails if its key is missing. The
 * icons list falls back to an empty list rather than null. JsonNames lets clickThrough be read
 * from either "clickThrough" or "clickthrough", and that annotation is why the experimental opt-in
 * is needed.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class AdSparxLinearAd(
    val id: String? = null,
    val title: String? = null,
    val index: Int? = null,
    val type: String? = null,
    val adMetadata: AdSparxAdMetadata? = null,
    val adVerifications: List<AdSparxAdVerification>? = null,
    val videoId: String? = null,
    val duration: Double,
    val skipOffset: Double? = null,
    val viewableImpressions: List<ViewableImpression>? = null,
    val creativeId: String? = null,
    val creativeSequence: Double? = null,
    val adParameters: String? = null,
    val apiFramework: String? = null,
    @JsonNames("clickthrough")
    val clickThrough: String? = null,
    val events: Events? = null,
    val icons: List<AdSparxIcon> = emptyList(),
    val companions: List<AdSparxAdCompanion>? = null,
    val error: List<String>? = null
) {

    /**
     * SerialName renames three lists to lowercase JSON keys, so only those spellings match, unlike
     * the alternative name on clickThrough. Each list defaults to null when its key is missing.
     */
    @OptIn(ExperimentalSerializationApi::class)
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
        val pauses: List<String>? = null,
    )
}
