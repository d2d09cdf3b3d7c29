/*
 * Holds one non-linear ad as an AdData, covering its identifiers, tracking and error URLs, images,
 * timing, size and click-through target; only adSourceMetadata, creativeId and images have no
 * defaults.
 */
package com.veltavo.player.common.models.timeline.vastdata

/**
 * Model that contains non-linear ad information
 */
data class NonLinearAdData(
    val type: String? = null,
    override val adId: String? = null,
    override val adSourceMetadata: AdData.AdSourceMetadata?,
    override val creativeId: String?,
    override val title: String? = null,
    override val beacons: AdData.BeaconEvents = BeaconEvents(),
    override val errorUrls: List<String> = listOf(),
    val images: List<Image>,
    val timeOffset: Int? = null,
    val overlayDuration: Int? = null,
    val width: Double? = null,
    val height: Double? = null,
    val clickThroughUrl: String? = null,
    override val apiFramework: String? = null,
    override val creativeSequence: Int? = null
) : AdData {

    data class Image(
        val url: String,
        val creativeType: String
    )

    /**
     * Supplies the default for beacons, so an ad built without beacons tracks no impressions or
     * completes.
     */
    data class BeaconEvents(
        override val impressions: List<String> = listOf(),
        override val completes: List<String> = listOf()
    ) : AdData.BeaconEvents
}
