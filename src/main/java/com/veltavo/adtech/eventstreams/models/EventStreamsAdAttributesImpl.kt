/*
 * Maps a core Ad onto event stream ad attributes, reading every value once at construction.
 */
package com.veltavo.adtech.eventstreams.models

import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.eventstreams.attributes.EventStreamsAdAttributes

internal class EventStreamsAdAttributesImpl(ad: Ad) : EventStreamsAdAttributes {
    /**
     * The ad's own fields fill assetId (from creative), thirdPartyCreativeId (from creativeId) and
     * adUnitId (from adId); the other fields come from adSourceMetadata and are null when it is
     * absent.
     */
    override val assetId: String? = ad.creative
    override val creativeId: String? = ad.adSourceMetadata?.creativeId
    override val creativeName: String? = ad.adSourceMetadata?.creativeName
    override val thirdPartyCreativeId: String? = ad.creativeId
    override val adUnitId: String? = ad.adId
    override val adId: String? = ad.adSourceMetadata?.adId
    override val campaignId: String? = ad.adSourceMetadata?.campaignId
}
