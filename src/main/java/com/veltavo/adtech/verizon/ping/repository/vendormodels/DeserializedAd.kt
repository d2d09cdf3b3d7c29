/*
 * Describes the JSON shape of one ad as a kotlinx.serialization model, with nested types for
 * companion creatives, tracking-event URL lists and FreeWheel parameters. @SerialName maps
 * snake_case or lowercase JSON keys onto camelCase properties.
 */
package com.veltavo.adtech.verizon.ping.repository.vendormodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only duration and mimeType have no default, so decoding fails when either key is absent. Every
 * other missing key takes its default, and events becomes an empty Events rather than null.
 */
@Serializable
internal data class DeserializedAd(
    @SerialName(value = "ad_id") val adId: String? = null,
    @SerialName(value = "ad_unit") val adUnit: String? = null,
    val apiFramework: String? = null,
    val companions: List<AdCompanion>? = null,
    val creative: String? = null,
    @SerialName(value = "creative_id") val creativeId: String? = null,
    val duration: Double,
    val events: Events = Events(),
    @SerialName(value = "fw_parameters") val fwParameters: FreeWheelParameters? = null,
    val height: Double? = null,
    val skipOffset: Double? = null,
    val mimeType: String,
    val width: Double? = null,
    val extensions: List<DeserializedAdExtension>? = null
) {

    /**
     * Every property is optional, so an empty JSON object decodes to all nulls.
     */
    @Serializable
    internal data class AdCompanion(
        val apiFramework: String? = null,
        val creative: String? = null,
        val mimeType: String? = null
    )

    /**
     * A list stays null when its key is missing, which differs from an empty list sent as [].
     */
    @Serializable
    internal data class Events(
        @SerialName(value = "clickthroughs") val clickThroughs: List<String>? = null,
        @SerialName(value = "clicktrackings") val clickTrackings: List<String>? = null,
        val completes: List<String>? = null,
        @SerialName(value = "firstquartiles") val firstQuartiles: List<String>? = null,
        val impressions: List<String>? = null,
        val midpoints: List<String>? = null,
        @SerialName(value = "thirdquartiles") val thirdQuartiles: List<String>? = null,
        @SerialName(value = "skips") val skips: List<String>? = null,
        @SerialName(value = "resumes") val resumes: List<String>? = null,
        @SerialName(value = "pauses") val pauses: List<String>? = null
    )

    /**
     * Every value is read as a string, including campaignID.
     */
    @Serializable
    internal data class FreeWheelParameters(
        @SerialName(value = "campaignID") val campaignId: String? = null,
        val industry: String? = null,
        val customData: String? = null,
        val adId: String? = null,
        @SerialName(value = "creativeApi_apiFramework") val creativeApiFramework: String? = null,
        val creativeId: String? = null,
        val moat: String? = null,
        @SerialName(value = "moat_on_youtube") val moatOnYoutube: String? = null
    )
}
