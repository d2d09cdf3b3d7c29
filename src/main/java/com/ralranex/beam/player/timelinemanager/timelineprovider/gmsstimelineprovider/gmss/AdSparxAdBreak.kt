/*
 * Holds one ad break for kotlinx.serialization: its timing, its event string lists and its linear
 * ads.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss

import kotlinx.serialization.Serializable

/**
 * Only duration and timeOffset have no defaults, so decoding fails if either is missing.
 */
@Serializable
data class AdSparxAdBreak(
    val id: String? = null,
    val breakId: String? = null,
    val duration: Double,
    val timeOffset: Double,
    val position: String = "",
    val events: Events = Events(),
    val ads: List<AdSparxLinearAd> = listOf(),
) {

    /**
     * Both lists stay null when absent, while ads defaults to an empty list.
     */
    @Serializable
    data class Events(
        val impressions: List<String>? = null,
        val complete: List<String>? = null,
    )
}
