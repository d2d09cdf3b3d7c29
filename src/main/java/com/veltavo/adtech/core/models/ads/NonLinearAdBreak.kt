package com.veltavo.adtech.core.models.ads

/**
 * An ad break whose ads come from a separate manifest.
 */
data class NonLinearAdBreak(
    val adBreak: AdBreak,
    val linearAds: List<LinearAd>,
    val manifest: Manifest,
) {
    data class Manifest(
        val url: String? = null,
        val type: String? = null
    )
}
