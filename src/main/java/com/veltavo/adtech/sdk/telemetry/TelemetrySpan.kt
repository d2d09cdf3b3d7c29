/*
 * Describes one completed span for serialization, tied to a trace through its context and to an
 * enclosing span through an optional parent id. Instants and attributes go through their own
 * serializers, and each timed event exposes its wrapped log record's members.
 */
package com.veltavo.adtech.sdk.telemetry

import com.veltavo.adtech.sdk.telemetry.serialization.InstantAsIso8601Serializer
import com.veltavo.adtech.sdk.telemetry.serialization.NoDiscriminatorTelemetryAttributesSerializer
import com.veltavo.adtech.sdk.telemetry.serialization.TelemetrySpanEventSerializer
import java.time.Instant
import kotlinx.serialization.Serializable

@Serializable
data class TelemetrySpan(
    val spanName: String,
    val subdomain: String?,
    val context: TraceContext,
    val parentId: String?,
    @Serializable(with = InstantAsIso8601Serializer::class)
    val startTime: Instant,
    @Serializable(with = InstantAsIso8601Serializer::class)
    val endTime: Instant,
    @Serializable(with = NoDiscriminatorTelemetryAttributesSerializer::class)
    val attributes: TelemetryAttributes?,
    val events: List<Event>,
    val status: SpanStatus = SpanStatus.UNSET,
) {
    enum class SpanStatus { UNSET, OK, ERROR }

    /**
     * Delegation forwards every TelemetryLogRecord member to logRecord, so an event can be used
     * wherever a log record is accepted and only adds its timestamp.
     */
    @Serializable(with = TelemetrySpanEventSerializer::class)
    data class Event(
        val timestamp: Instant,
        val logRecord: TelemetryLogRecord,
    ) : TelemetryLogRecord by logRecord

    @Serializable
    data class TraceContext(
        val traceId: String,
        val spanId: String,
    )
}
