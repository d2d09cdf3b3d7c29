/*
 * Holds Nielsen DCR ad settings as a kotlinx-serializable data class, with nested lists of
 * per-channel and per-platform mappings; every property has a default, so decoding accepts input
 * that omits any key.
 */
package tv.milevex.videolib.adtech

import kotlinx.serialization.Serializable

/**
 * Only enabled defaults to false, so a missing enableCertificationMode stays null rather than
 * false.
 */
@Serializable
data class NielsenDcr(
    val enabled: Boolean = false,
    val countryCode: String? = null,
    val eventEndpoint: String? = null,
    val emmEndpoint: String? = null,
    val channelMappings: List<ChannelMapping>? = null,
    val defaultSubbrand: String? = null,
    val defaultSubbrandForLive: String? = null,
    val defaultSubbrandForVod: String? = null,
    val applicationIdMappings: List<ApplicationIdMapping>? = null,
    val enableCertificationMode: Boolean? = null,
    val sandboxEndpoint: String? = null,
) {
    /**
     * Every field may be null, so readers must handle partial entries.
     */
    @Serializable
    data class ChannelMapping(
        val id: String? = null,
        val stationId: String? = null,
        val subbrand: String? = null,
        val clientPassParam: String? = null,
        val assetId: String? = null,
    )

    /**
     * Pairs a platform id with an application id; either may be null.
     */
    @Serializable
    data class ApplicationIdMapping(
        val platformId: String? = null,
        val applicationId: String? = null,
    )
}
