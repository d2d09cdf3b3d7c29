/*
 * Declares the read-only fields that describe one ad for measurement, with nested enums for its
 * placement type, owner and delivery type.
 */
package com.veltavo.adtech.sdk.comscore.domain.models

interface ComscoreAdMetadata {
    val uniqueId: String?
    val length: Long
    val mediaType: MediaType?
    val owner: Owner
    val siteId: String?
    val server: String?
    val title: String?
    val deliveryType: DeliveryType
    val customLabels: Map<String, String>

    enum class MediaType {
        // Only setMediaType picks among these: VOD streams get an ON_DEMAND value by break
        // position, and other streams get LIVE or OTHER by ad type.
        LIVE, OTHER, ON_DEMAND_PRE_ROLL, ON_DEMAND_MID_ROLL, ON_DEMAND_POST_ROLL
    }

    enum class Owner {
        MULTIPLE
    }

    enum class DeliveryType{
        NATIONAL
    }
}
