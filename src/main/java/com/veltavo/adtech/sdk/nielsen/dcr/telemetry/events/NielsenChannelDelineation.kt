/*
 * Trace event named "channelDelineation" whose serializable attributes carry the optional channel
 * identifiers and the matched flag exactly as supplied.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events

import com.veltavo.adtech.sdk.telemetry.TelemetryAttributes
import kotlinx.serialization.Serializable

data class NielsenChannelDelineation(
    override val attributes: Attributes
) : NielsenTraceEvent("channelDelineation") {

    @Serializable
    data class Attributes(
        val delineationId: String?,
        val subBrand: String?,
        val stationId: String?,
        val clientPassParam: String?,
        val assetId: String?,
        val matched: Boolean
    ): TelemetryAttributes
}
