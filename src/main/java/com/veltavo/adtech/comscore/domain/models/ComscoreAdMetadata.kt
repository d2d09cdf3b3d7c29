/*
 * Declares what an ad reports to Comscore; nested enums bound media type, owner and delivery type
 * to fixed values.
 */
package com.veltavo.adtech.comscore.domain.models

interface ComscoreAdMetadata {
    /**
     * Held in milliseconds by the implementation.
     */
    val length: Long
    val mediaType: MediaType?
    val customLabels: Map<String, String>
    val owner: Owner
    val deliveryType: DeliveryType
    val uniqueId: String?
    val siteId: String?
    val server: String?
    val title: String?

    enum class MediaType {
        LIVE,
        OTHER,
        ON_DEMAND_PRE_ROLL,
        ON_DEMAND_MID_ROLL,
        ON_DEMAND_POST_ROLL
    }

    enum class Owner {
        MULTIPLE
    }

    enum class DeliveryType {
        NATIONAL
    }
}
