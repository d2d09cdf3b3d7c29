/*
 * Builds per-playback tracers on top of one shared telemetry tracer. Each tracer opens a root span
 * as soon as it is built, tagged with the content and playback ids, the manifest type, zeroed
 * stream and content positions, and the given config. Consent events are logged onto that span.
 * endStream marks the span OK and closes it, so consent logging belongs before endStream.
 */
package com.veltavo.adtech.sdk.comscore.telemetry

import com.veltavo.adtech.sdk.comscore.ComscoreMetadata
import com.veltavo.adtech.sdk.comscore.ComscoreTelemetry
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.sdk.telemetry.TelemetrySpan
import com.ralranex.adtech.common.Position

internal class ComscoreTelemetryImpl(
    telemetry: Telemetry
) : ComscoreTelemetry {

    /**
     * Obtained once per instance and shared by every tracer this instance creates, because the
     * inner class reads it directly.
     */
    val tracer: Telemetry.Tracer = telemetry.getTracer()

    override fun createTracerForComscore(
        playbackId: String,
        contentId: String,
        isManifestDynamic: Boolean,
        config: ComscoreMetadata,
    ): ComscoreTelemetry.ComscoreTracer {
        return ComscoreTracerImpl(playbackId, contentId, isManifestDynamic, config)
    }

    /**
     * Inner so it can reach the outer tracer; the root span starts at construction, not on a later
     * call.
     */
    inner class ComscoreTracerImpl(
        playbackId: String,
        contentId: String,
        isManifestDynamic: Boolean,
        config: ComscoreMetadata,
    ) : ComscoreTelemetry.ComscoreTracer {

        private val rootSpan: Telemetry.Span =
            tracer.startSpan(
                "com.ralranex.adtech.comscore.playbackSession",
                COMSCORE_TELEMETRY_SUBDOMAIN,
                ComscoreInitializationAttributes(
                    contentId = contentId,
                    playbackId = playbackId,
                    streamingManifestType =
                    if (isManifestDynamic) {
                        // true maps to DYNAMIC and false to STATIC; no other manifest type is ever
                        // produced here.
                        PlaybackAttributes.StreamingManifestType.DYNAMIC
                    } else {
                        PlaybackAttributes.StreamingManifestType.STATIC
                    },
                    streamPosition = Position(0L),
                    contentPosition = Position(0L),
                    config = config
                )
            )

        override fun endStream() {
            // The status is set before end so the closed span carries the OK result.
            rootSpan.setStatus(TelemetrySpan.SpanStatus.OK)
            rootSpan.end()
        }

        override fun logTrackingConsent(
            ageRestriction: Boolean,
            capabilityEnabled: Boolean,
            limitAdTracking: Boolean,
            consented: Boolean
        ) {
            // Adds an event to the root span rather than opening a child span; the arguments map
            // by position, so ageRestriction fills ageRestricted.
            rootSpan.logEvent(
                ComscoreTrackingConsent(
                    ComscoreTrackingConsent.Attributes(
                        ageRestriction,
                        capabilityEnabled,
                        limitAdTracking,
                        consented
                    )
                )
            )
        }
    }

}
