/*
 * Telemetry hooks that the plugin creator may optionally receive, which create a per-playback
 * tracer recording tracking-consent inputs and the end of the stream.
 */
package com.veltavo.adtech.sdk.comscore

interface ComscoreTelemetry {
    fun createTracerForComscore(
        playbackId: String,
        contentId: String,
        isManifestDynamic: Boolean,
        config: ComscoreMetadata
    ): ComscoreTracer

    interface ComscoreTracer {
        fun logTrackingConsent(
            ageRestriction: Boolean,
            capabilityEnabled: Boolean,
            limitAdTracking: Boolean,
            consented: Boolean
        )

        fun endStream()
    }
}
