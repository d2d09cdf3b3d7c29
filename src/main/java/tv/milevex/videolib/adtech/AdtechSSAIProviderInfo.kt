/*
 * Serializable settings for whether SSAI is on, with an optional provider version.
 */
package tv.milevex.videolib.adtech

import kotlinx.serialization.Serializable

@Serializable
data class AdtechSSAIProviderInfo(
    val enabled: Boolean,
    val ssaiProviderVersion: String? = null,
)
