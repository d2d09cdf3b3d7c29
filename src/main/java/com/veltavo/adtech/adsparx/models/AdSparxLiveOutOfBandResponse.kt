/*
 * Holds the ad breaks and non-linear ads of one live out-of-band response.
 */
package com.veltavo.adtech.adsparx.models

import com.ralranex.gmss.models.AdSparxAdBreak
import com.ralranex.gmss.models.AdSparxNonLinearAd
import kotlinx.serialization.Serializable

/**
 * The empty-list defaults let either list be absent when decoding.
 */
@Serializable
data class AdSparxLiveOutOfBandResponse(
    val breaks: List<AdSparxAdBreak> = emptyList(),
    val nonLinearAds: List<AdSparxNonLinearAd> = emptyList(),
)
