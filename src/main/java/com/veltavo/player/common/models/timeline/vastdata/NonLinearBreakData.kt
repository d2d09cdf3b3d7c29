package com.veltavo.player.common.models.timeline.vastdata

import com.veltavo.player.common.core.Duration

/**
 * A model for non-linear ad information that belongs to an ad break.
 */
data class NonLinearBreakData(
    val adBreak: AdBreakData,
    val durationMs: Duration,
    val linearAds: List<LinearAdData> = listOf(),
    val manifest: ManifestData,
) {
    /**
     * Both fields default to null, so ManifestData() carries neither a URL nor a type.
     */
    data class ManifestData(
        val url: String? = null,
        val type: String? = null
    )
}
