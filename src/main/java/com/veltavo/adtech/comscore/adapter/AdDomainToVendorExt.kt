/*
 * Converts the ad domain model into the vendor's advertisement metadata, translating the media
 * type, owner and delivery enums into the vendor's numeric codes.
 */
package com.veltavo.adtech.comscore.adapter

import com.comscore.streaming.AdvertisementMetadata
import com.comscore.streaming.ContentMetadata
import com.veltavo.adtech.comscore.domain.models.ComscoreAdMetadata

/**
 * A caller may pass its own builder, and a new one is used otherwise. The contentMetadata argument
 * may be null and is passed through unchanged as the related content.
 */
internal fun ComscoreAdMetadata.toVendor(
    adBuilder: AdvertisementMetadata.Builder = AdvertisementMetadata.Builder(),
    contentMetadata: ContentMetadata?
): AdvertisementMetadata {
    adBuilder.uniqueId(uniqueId)
    adBuilder.title(title)
    adBuilder.siteId(siteId)
    adBuilder.server(server)
    adBuilder.length(length)
    adBuilder.customLabels(customLabels)
    // Media type is optional, so when it is null the builder's media type is left unset.
    mediaType?.let { adBuilder.mediaType(it.toVendor()) }
    adBuilder.owner(owner.toVendor())
    adBuilder.deliveryType(deliveryType.toVendor())
    adBuilder.relatedContentMetadata(contentMetadata)
    return adBuilder.build()
}

private fun ComscoreAdMetadata.MediaType.toVendor() = when (this) {
    ComscoreAdMetadata.MediaType.ON_DEMAND_PRE_ROLL -> 211
    ComscoreAdMetadata.MediaType.ON_DEMAND_MID_ROLL -> 212
    ComscoreAdMetadata.MediaType.ON_DEMAND_POST_ROLL -> 213
    ComscoreAdMetadata.MediaType.LIVE -> 221
    ComscoreAdMetadata.MediaType.OTHER -> 200
}

private fun ComscoreAdMetadata.Owner.toVendor() = when (this) {
    ComscoreAdMetadata.Owner.MULTIPLE -> 1203
}

private fun ComscoreAdMetadata.DeliveryType.toVendor() = when (this) {
    ComscoreAdMetadata.DeliveryType.NATIONAL -> 1101
}
