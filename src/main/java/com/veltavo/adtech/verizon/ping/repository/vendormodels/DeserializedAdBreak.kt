/*
 * Describes one ad break decoded from JSON with kotlinx.serialization, holding its ads, timing,
 * tracking event lists and enum-typed position and kind. Decoding fills the nested Events class
 * and the two enums from lowercase JSON strings.
 */
package com.veltavo.adtech.verizon.ping.repository.vendormodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * The break id is read from key "breakId" or its alternative "id". A missing "events" decodes to
 * Events() with every list null, and a missing "type" decodes to null.
 */
@Serializable
internal data class DeserializedAdBreak(
    val ads: List<DeserializedAd>,
    @JsonNames("id") val breakId: String,
    val duration: Double,
    val events: Events = Events(),
    val position: AdBreakPosition,
    val timeOffset: Double,
    val type: AdBreakType? = null
) {

    /**
     * A list stays null when its key is absent, which differs from an empty list.
     */
    @Serializable
    data class Events(
        val impressions: List<String>? = null,
        val complete: List<String>? = null,
        val resumes: List<String>? = null,
        val pauses: List<String>? = null,
        val skips: List<String>? = null
    )

    @Serializable
    enum class AdBreakType (val type: String) {
        @SerialName("linear") LINEAR(type = "linear"),
        @SerialName("nonlinear") NON_LINEAR(type = "nonlinear"),
    }

    @Serializable
    enum class AdBreakPosition (val position: String) {
        /**
         * An unknown position string makes decoding throw, because position has no default.
         */
        @SerialName("preroll") PREROLL(position = "preroll"),
        @SerialName("midroll") MIDROLL(position = "midroll"),
        @SerialName("postroll") POSTROLL(position = "postroll"),
        @SerialName("pause") PAUSE(position = "pause"),
        @SerialName("overlay") OVERLAY(position = "overlay")
    }
}
