/*
 * Describes an ad as a read-only contract covering identifiers, optional source metadata,
 * impression and complete event lists, error strings, title and creative fields. Implementers must
 * supply every property except creativeSequence, which defaults to null.
 */
package com.veltavo.adtech.core.models.ads

interface Ad {
    val adId: String?
    val adSourceMetadata: AdSourceMetadata?
    val apiFramework: String?
    val events: Events
    val error: List<String>
    val title: String?
    val creative: String?
    val creativeId: String?
    val creativeSequence: Int? get() = null

    interface Events {
        val impressions: List<String>
        val completes: List<String>
    }

    /**
     * Every field defaults to null, so callers can build it with named arguments for only the
     * values they know.
     */
    data class AdSourceMetadata(
        val adId: String? = null,
        val campaignId: String? = null,
        val creativeId: String? = null,
        val advertiserId: String? = null,
        val creativeName: String? = null,
        val copyCode: String? = null,
        val adSystem: String? = null,
        val adSource: String? = null,
        val lineItemId: String? = null,
        val placementId: String? = null,
        val sponsor: String? = null,
    )
}
