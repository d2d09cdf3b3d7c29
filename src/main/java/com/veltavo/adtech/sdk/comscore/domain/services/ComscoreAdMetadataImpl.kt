/*
 * Builds ad metadata by reading the linear ad, its break and the stream type once at construction
 * and storing each result in a field.
 */
package com.veltavo.adtech.sdk.comscore.domain.services

import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.sdk.comscore.domain.models.ComscoreAdMetadata

internal class ComscoreAdMetadataImpl(
    ad: LinearAd,
    adBreak: AdBreak,
    streamType: StreamType,
    override val siteId: String?,
    override val customLabels: Map<String, String> = emptyMap(),
    override val uniqueId: String? = ad.adSourceMetadata?.copyCode
) : ComscoreAdMetadata {

    override val length: Long = ad.duration.toMilliseconds()
    /**
     * Worked out once through setMediaType, and null for a VOD ad in a break that is not pre-roll,
     * mid-roll or post-roll.
     */
    override val mediaType: ComscoreAdMetadata.MediaType? =
        setMediaType(streamType, adBreak.type, ad.type)
    /**
     * Owner and delivery type are the same constants for every ad.
     */
    override val owner = ComscoreAdMetadata.Owner.MULTIPLE
    override val server = ad.adSourceMetadata?.adSystem
    override val title: String? = ad.title
    override val deliveryType: ComscoreAdMetadata.DeliveryType =
        ComscoreAdMetadata.DeliveryType.NATIONAL
}
