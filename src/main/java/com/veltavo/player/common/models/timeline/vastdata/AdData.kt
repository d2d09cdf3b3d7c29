package com.veltavo.player.common.models.timeline.vastdata

/**
 * Conveys pertinent information of an ad object.
 *
 * @property adId Ad ID is an attribute which could either existing on the top root tag `<Ad>` or the inner tag `<Extension>`.
 * It can be used to associate VAST and VMAP tag together.
 * @property errorUrls These contain the beacons that should be sent in case of any error occurs.
 * @property apiFramework Company Ads are interactive creatives  that can't rely on just vast parameters and requires
 * a framework to receive the element including interactions such as dynamic resize, adding scroll to it, open an image in another activity or
 * other js tags dependent to the host solution.
 * @property adSourceMetadata Pertinent information on the source of that ad, whether it is coming from a Google DFP account or an external ad provider.
 * @property creativeId corresponds to the unique identifier of the ad.
 * @property creativeSequence corresponds to the uniqueness level of the ad, it is possible to multiple ads with the same id but without
 * the same sequence position.
 * @property beacons contains impression and completed urls to be pinged.
 */
interface AdData {
    val adId: String?
    val title: String?
    val apiFramework: String?
    val adSourceMetadata: AdSourceMetadata?
    val creativeId: String?
    val creativeSequence: Int?
    val errorUrls: List<String>
    /**
     * Unlike the nullable fields above, errorUrls and beacons are required. Absent URLs are given
     * as empty lists.
     */
    val beacons: BeaconEvents

    interface AdSourceMetadata {
        /**
         * This adId is a separate property from AdData.adId, and either may be null on its own.
         */
        val adId: String?
        val adSystem: String?
        val adSource: String?
        val copyCode: String?
        val creativeId: String?
        val creativeName: String?
        val campaignId: String?
        val sponsor: String? get() = null
        /**
         * These four default to null, so implementations that do not supply them still compile.
         */
        val advertiserId: String? get() = null
        val lineItemId: String? get() = null
        val placementId: String? get() = null
    }

    /**
     * Only getters are declared here, so each AdData implementation picks its own storage.
     */
    interface BeaconEvents {
        val impressions: List<String>
        val completes: List<String>
    }
}
