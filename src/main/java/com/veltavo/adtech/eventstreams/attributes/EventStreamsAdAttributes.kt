package com.veltavo.adtech.eventstreams.attributes

/**
 * Ad identifiers sent with every ad and ad beacon event.
 */
interface EventStreamsAdAttributes {
    val assetId: String?
    val creativeId: String?
    val creativeName: String?
    val thirdPartyCreativeId: String?
    val adUnitId: String?
    val adId: String?
    val campaignId: String?
}
