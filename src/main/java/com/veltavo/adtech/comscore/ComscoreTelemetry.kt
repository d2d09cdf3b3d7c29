/*
 * Declares the Comscore telemetry contract: a factory builds a per-playback tracer from playback,
 * content and config data, and that tracer records consent inputs and the end of the stream.
 */
package com.veltavo.adtech.comscore

/**
 * Sends data about Comscore tracing.
 *
 */
interface ComscoreTelemetry {
    interface ComscoreTracer {
        fun logTrackingConsent(
            ageRestriction: Boolean,
            capabilityEnabled: Boolean,
            limitAdTracking: Boolean,
            consented: Boolean,
        )
        fun endStream()
    }

    fun createTracerForComscore(
        playbackId: String,
        contentId: String,
        isManifestDynamic: Boolean,
        config: ComscoreMetadata,
    ): ComscoreTracer
}
