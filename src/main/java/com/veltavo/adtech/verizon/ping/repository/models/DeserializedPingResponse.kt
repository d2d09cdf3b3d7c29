/*
 * Holds the ping service's JSON reply, where only next_time is required and ads, currentBreakEnd
 * (also read from current_break_end) and error default to null when absent.
 */
package com.veltavo.adtech.verizon.ping.repository.models

import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAdBreak
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Model used to deserialize the response from VZ's ping service.
 */
@Serializable
internal data class DeserializedPingResponse(
    @SerialName("next_time")
    val nextTime: Double,
    val ads: Ads? = null,
    @JsonNames("current_break_end")
    val currentBreakEnd: Double? = null,
    val error: String? = null,
) {
    /**
     * A reply whose ads object lacks a breaks key gives an empty list, not null.
     */
    @Serializable
    data class Ads(
        val breaks: List<DeserializedAdBreak> = emptyList(),
    )
}
