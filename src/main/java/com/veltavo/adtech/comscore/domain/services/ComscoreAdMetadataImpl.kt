/*
 * Builds Comscore ad metadata once, at construction, from a linear ad, its break and the stream
 * type; every value is fixed after that.
 */
package com.veltavo.adtech.comscore.domain.services

import com.veltavo.adtech.comscore.domain.models.ComscoreAdMetadata
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd

internal class ComscoreAdMetadataImpl(
    ad: LinearAd,
    adBreak: AdBreak,
    streamType: StreamType,
    override val siteId: String?,
    override val customLabels: Map<String, String> = mapOf(),
    override val uniqueId: String? = ad.adSourceMetadata?.copyCode
) :
    ComscoreAdMetadata {
    override val length: Long = ad.duration.toMilliseconds()
    /**
     * VOD picks by break position, other streams by ad type; a non-VOD PROMO becomes OTHER.
     */
    override val mediaType: ComscoreAdMetadata.MediaType? =
        setMediaType(streamType, adBreak.type, ad.type)
    override val owner: ComscoreAdMetadata.Owner = ComscoreAdMetadata.Owner.MULTIPLE
    override val server: String? = ad.adSourceMetadata?.adSystem
    override val title: String? = ad.title
    override val deliveryType: ComscoreAdMetadata.DeliveryType =
        ComscoreAdMetadata.DeliveryType.NATIONAL
}
