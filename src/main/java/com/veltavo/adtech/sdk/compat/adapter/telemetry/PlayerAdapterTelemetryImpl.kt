/*
 * Creates one tracer per playback session, and each one opens a root telemetry span as soon as it
 * is built. The span carries the playback id and the message of the exception passed to
 * createTracerForPlayerAdapterSession. endSession closes the span with an OK status.
 */
package com.veltavo.adtech.sdk.compat.adapter.telemetry

import com.veltavo.adtech.core.adapter.PlayerAdapterTelemetry
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.sdk.telemetry.TelemetrySpan
import com.veltavo.adtech.sdk.telemetry.events.SessionMetadataErrorEvent

class PlayerAdapterTelemetryImpl(
    telemetry: Telemetry
) : PlayerAdapterTelemetry {

    /**
     * The tracer is fetched once per PlayerAdapterTelemetryImpl. Every session tracer is an inner
     * class, so they all share it.
     */
    private val tracer = telemetry.getTracer()

    override fun createTracerForPlayerAdapterSession(
        playbackId: String,
        exception: Throwable
    ): PlayerAdapterTelemetry.PlayerAdapterSessionTracer {
        return PlayerAdapterSessionTracerImpl(playbackId, exception)
    }

    /**
     * Each instance owns exactly one root span, and that span's lifetime runs from construction
     * until endSession.
     */
    inner class PlayerAdapterSessionTracerImpl(
        playbackId: String,
        exception: Throwable
    ) : PlayerAdapterTelemetry.PlayerAdapterSessionTracer {
        private val playbackId: String
        private val rootSpan: Telemetry.Span
        init {
            this.playbackId = playbackId
            // The span starts inside init, so its timing begins the moment the session tracer is
            // constructed. endSession is the only place it is ended, so a tracer that never gets
            // endSession leaves its span open.
            this.rootSpan = tracer.startSpan(
                "com.ralranex.adtech.core.playbackSession",
                "core",
                SessionMetadataErrorEvent.Attributes(
                    message = exception.message,
                    playbackId = playbackId,
                ),
            )
        }

        override fun endSession() {
            rootSpan.setStatus(TelemetrySpan.SpanStatus.OK)
            rootSpan.end()
        }
    }
}
