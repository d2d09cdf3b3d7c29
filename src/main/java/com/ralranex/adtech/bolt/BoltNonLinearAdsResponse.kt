/*
 * Serializable response holding the non-linear ads and an optional slot, whose events carry lists
 * of impression and completion strings.
 */
package com.ralranex.adtech.bolt

import com.ralranex.gmss.models.AdSparxNonLinearAd
import kotlinx.serialization.Serializable

@Serializable
data class BoltNonLinearAdsResponse(
    val nonLinearAds: List<AdSparxNonLinearAd>,
    val slot: Slot? = null
) {
    @Serializable
    data class Slot(
        val events: Events? = null
    ) {
        /**
         * Both lists default to null, so kotlinx decoding accepts input that omits either key.
         */
        @Serializable
        data class Events(
            val impressions: List<String>? = null,
            val complete: List<String>? = null
        )
    }
}
