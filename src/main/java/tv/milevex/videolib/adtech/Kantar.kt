/*
 * Serializable measurement settings: an on/off flag, country, event endpoint, per-channel stream
 * values, and fallback stream values per playback type.
 */
package tv.milevex.videolib.adtech

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding tolerates absent fields and leaves tracking disabled.
 */
@Serializable
data class Kantar(
    val enabled: Boolean = false,
    val countryCode: String? = null,
    val eventEndpoint: String? = null,
    val channelMappings: List<ChannelMapping>? = null,
    val defaultStreamValueForVod: String? = null,
    val defaultStreamValueForLiveLinear: String? = null,
    val defaultStreamValueForLiveEvent: String? = null
) {
    /**
     * Pairs a channel id and name with its stream value; all may be null.
     */
    @Serializable
    data class ChannelMapping(
        val id: String? = null,
        val name: String? = null,
        val streamValue: String? = null
    )
}
