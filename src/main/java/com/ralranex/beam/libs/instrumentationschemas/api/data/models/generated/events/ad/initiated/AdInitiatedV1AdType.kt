/*
 * Lists the ad types an ad-initiated event may carry. Each constant serializes under its
 * SerialName, and value holds the same text for code that needs the raw string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class AdInitiatedV1AdType(val value: String) {
    @SerialName("AD")
    AD("AD"),
    @SerialName("FILLER")
    FILLER("FILLER"),
    @SerialName("KIDS_BUMPER")
    KIDS_BUMPER("KIDS_BUMPER"),
    @SerialName("SPONSOR")
    SPONSOR("SPONSOR"),
    @SerialName("VPAID_FILLER")
    VPAID_FILLER("VPAID_FILLER");
}
