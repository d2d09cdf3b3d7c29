/*
 * A trace event that carries session metadata: age restriction, limited ad tracking and an
 * advertising ID.
 */
package com.veltavo.adtech.sdk.core.telemetry

import com.veltavo.adtech.sdk.telemetry.TelemetryAttributes
import kotlinx.serialization.Serializable

/**
 * The short name equals TRACE_EVENT_SESSION_METADATA, giving the name
 * "com.ralranex.adtech.core.sessionMetadata".
 */
data class SessionMetadataReceivedEvent(
    override val attributes: Attributes
) : PlaybackTraceEvent("sessionMetadata") {

    /**
     * Every field is nullable, so each one may be absent. The generated serializer is the one that
     * coreTraceSerializersModule registers.
     */
    @Serializable
    data class Attributes(
        val ageRestricted: Boolean?,
        val limitAdTracking: Boolean?,
        val advertisingId: String?
    ) : TelemetryAttributes
}
