/*
 * Trace event for one channel delineation, whose serializable attributes hold the delineation id,
 * stream value, name and match flag, each of which may be null.
 */
package com.veltavo.adtech.sdk.kantar

import com.veltavo.adtech.sdk.telemetry.TelemetryAttributes
import kotlinx.serialization.Serializable

internal data class ChannelDelineation(
    override val attributes: Attributes
) : KantarTraceEvent("channelDelineation") {
    @Serializable
    internal data class Attributes(
        val delineationId: String?,
        val streamValue: String?,
        val name: String?,
        val matched: Boolean?
    ) : TelemetryAttributes
}
