/*
 * Decodes preload settings in which every field has a default, so an empty JSON object yields
 * disabled preload, a 10_000 ms lead time, a 30_000 ms valid time and no autoplay override.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlayerPreloadConfig(
    @SerialName("enabled") val enabled: Boolean = false,
    @SerialName("pir_prefetch_lead_time_ms") val pirPrefetchLeadTimeMs: Long = 10_000L,
    @SerialName("pir_prefetch_valid_time_ms") val pirPrefetchValidTimeMs: Long = 30_000L,
    @SerialName("pir_prefetch_autoplay_override") val pirPrefetchAutoplayOverride: Boolean = false
)
