package com.veltavo.adtech.sdk.telemetry

/**
 * Entry point of the SDK's telemetry: a logger for events and a tracer for spans.
 */
interface Telemetry {

    val logger: Logger

    fun getTracer(): Tracer

    interface Logger {
        fun logEvent(event: TelemetryEvent)
    }

    interface Tracer {
        fun startSpan(spanName: String, subdomain: String?, attributes: TelemetryAttributes? = null): Span
    }

    interface Span {
        fun logEvent(record: TelemetryLogRecord)
        fun setStatus(status: TelemetrySpan.SpanStatus)
        fun end()
    }
}

val Telemetry.tracer: Telemetry.Tracer
    get() = getTracer()
