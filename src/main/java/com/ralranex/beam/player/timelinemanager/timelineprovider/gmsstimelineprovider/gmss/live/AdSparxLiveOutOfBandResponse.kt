/*
 * Holds a decoded live out-of-band ad response: a list of ad breaks and a list of non-linear ads.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.live

import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxAdBreak
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxNonLinearAd
import kotlinx.serialization.Serializable

/**
 * Both lists default to empty, so JSON that lacks either key still decodes.
 */
@Serializable
data class AdSparxLiveOutOfBandResponse(
    val breaks: List<AdSparxAdBreak> = emptyList(),
    val nonLinearAds: List<AdSparxNonLinearAd> = emptyList()
)
