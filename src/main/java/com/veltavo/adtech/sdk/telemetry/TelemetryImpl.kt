/*
 * Fans telemetry out to a fixed list of collectors. Construction gives every collector one shared
 * JSON encoder and the beacon allow-list. The logger passes each event straight on, while the
 * tracer creates spans that gather events and a status until end() builds a TelemetrySpan with a
 * copy of those events and hands it to each collector.
 */
package com.veltavo.adtech.sdk.telemetry

import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig
import java.time.Instant
import java.util.UUID
import kotlinx.serialization.json.Json

/**
 * The SDK's telemetry: every event goes to each collector, and every span is handed to each
 * collector when it ends, with the forensics settings of [adtechInstrumentation] when given.
 */
class TelemetryImpl(
    private val collectors: List<TelemetryCollector>,
    private val adtechInstrumentation: DefaultAdTechSdkConfig.Features.AdtechInstrumentation? = null,
) : Telemetry {

    init {
        // encodeDefaults writes properties that still hold their default values, and explicitNulls
        // = false leaves null properties out of the output.
        val encoder = Json {
            encodeDefaults = true
            explicitNulls = false
        }
        collectors.forEach {
            // Becomes null when no instrumentation config is given, which overwrites whatever the
            // collector held before.
            it.allowedBeaconRegex = adtechInstrumentation?.allowedBeaconRegex
            it.jsonEncoder = encoder
        }
    }

    override val logger: Telemetry.Logger = object : Telemetry.Logger {
        override fun logEvent(event: TelemetryEvent) {
            collectors.forEach { it.collectEvent(event) }
        }
    }

    private val tracer = object : Telemetry.Tracer {
        override fun startSpan(spanName: String, subdomain: String?, attributes: TelemetryAttributes?): Telemetry.Span =
            SpanImpl(spanName, subdomain, attributes)
    }

    override fun getTracer(): Telemetry.Tracer = tracer

    private inner class SpanImpl(
        private val spanName: String,
        private val subdomain: String?,
        private val attributes: TelemetryAttributes?,
    ) : Telemetry.Span {
        /**
         * Taken when startSpan creates the span.
         */
        private val startTime = Instant.now()
        private val events = mutableListOf<TelemetrySpan.Event>()
        private var status = TelemetrySpan.SpanStatus.UNSET
        private var ended = false

        /**
         * Synchronized with setStatus and end, so that records logged after end() are dropped
         * instead of altering a span that has already been reported.
         */
        @Synchronized
        override fun logEvent(record: TelemetryLogRecord) {
            if (!ended) events += TelemetrySpan.Event(Instant.now(), record)
        }

        @Synchronized
        override fun setStatus(status: TelemetrySpan.SpanStatus) {
            this.status = status
        }

        /**
         * A span is reported once; ending it again does nothing.
         */
        @Synchronized
        override fun end() {
            if (ended) return
            ended = true
            // The trace id is a UUID's 32 hex characters, and the span id is the first 16
            // characters of another UUID; parentId is always null, so every span is a root.
            val span = TelemetrySpan(
                spanName = spanName,
                subdomain = subdomain,
                context = TelemetrySpan.TraceContext(newId(), newId().take(SPAN_ID_LENGTH)),
                parentId = null,
                startTime = startTime,
                endTime = Instant.now(),
                attributes = attributes,
                events = events.toList(),
                status = status,
            )
            // With an instrumentation config, each collector receives its forensics settings;
            // without one, the one-argument collectTrace is called, and its default does nothing.
            collectors.forEach { collector ->
                adtechInstrumentation?.let { collector.collectTrace(span, it.forensics) }
                    ?: collector.collectTrace(span)
            }
        }
    }

    private companion object {
        const val SPAN_ID_LENGTH = 16

        fun newId() = UUID.randomUUID().toString().replace("-", "")
    }
}
