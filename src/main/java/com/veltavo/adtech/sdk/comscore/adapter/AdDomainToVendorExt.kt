/*
 * Converts the SDK's ad metadata model into a Comscore AdvertisementMetadata. Each field is copied
 * onto a builder, the three enums are mapped to fixed integer codes, and the given content
 * metadata is attached as related content. The adapter calls this when ad metadata changes.
 */
package com.veltavo.adtech.sdk.comscore.adapter

import com.comscore.streaming.AdvertisementMetadata
import com.comscore.streaming.ContentMetadata
import com.veltavo.adtech.sdk.comscore.domain.models.ComscoreAdMetadata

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
    // mediaType is optional, so when it is null the builder's media type is left unset, while
    // owner and delivery type are always set.
    mediaType?.let { adBuilder.mediaType(it.toVendor()) }
    adBuilder.owner(owner.toVendor())
    adBuilder.deliveryType(deliveryType.toVendor())
    // contentMetadata may be null, for example after a playback session has ended, and it is
    // passed on unchanged.
    adBuilder.relatedContentMetadata(contentMetadata)
    return adBuilder.build()
}

// Comscore advertisement media type codes
private fun ComscoreAdMetadata.MediaType.toVendor(): Int {
    return when (this) {
        ComscoreAdMetadata.MediaType.ON_DEMAND_PRE_ROLL -> 211
        ComscoreAdMetadata.MediaType.ON_DEMAND_MID_ROLL -> 212
        ComscoreAdMetadata.MediaType.ON_DEMAND_POST_ROLL -> 213
        ComscoreAdMetadata.MediaType.LIVE -> 221
        ComscoreAdMetadata.MediaType.OTHER -> 200
    }
}

// Comscore advertisement owner code
private fun ComscoreAdMetadata.Owner.toVendor(): Int {
    return when (this) {
        // Owner has a single constant, so this when has one branch; adding an enum constant
        // without a code here stops compilation.
        ComscoreAdMetadata.Owner.MULTIPLE -> 1203
    }
}

// Comscore advertisement delivery type code
private fun ComscoreAdMetadata.DeliveryType.toVendor(): Int {
    return when (this) {
        ComscoreAdMetadata.DeliveryType.NATIONAL -> 1101
    }
}
