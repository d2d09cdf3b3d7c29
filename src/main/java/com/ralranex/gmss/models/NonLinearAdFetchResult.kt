/*
 * Pairs fetched non-linear ads with an optional slot of impression and completion tracking lists.
 */
package com.ralranex.gmss.models

data class NonLinearAdFetchResult(
    val nonLinearAds: List<AdSparxNonLinearAd>,
    val nonLinearSlot: NonLinearSlot?,
) {
    data class NonLinearSlot(
        val impressions: List<String>? = null,
        val completes: List<String>? = null,
    )
}
