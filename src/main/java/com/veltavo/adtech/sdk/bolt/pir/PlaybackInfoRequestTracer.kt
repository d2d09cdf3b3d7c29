package com.veltavo.adtech.sdk.bolt.pir

import com.veltavo.adtech.sdk.bolt.telemetry.PIRAdConfigAttributes
import com.veltavo.adtech.sdk.bolt.telemetry.SessionMetadataAttributes

/**
 * Tracer for PIR ad parameters telemetry.
 */
interface PlaybackInfoRequestTracer {

    /**
     * Creates a new tracer that represents a single playback stream session.
     */
    fun createTracerForPlaybackInfoRequest(
        contentId: String,
        playbackId: String,
        isManifestDynamic: Boolean,
        config: PIRAdConfigAttributes,
        sessionMetadata: SessionMetadataAttributes,
        nonceGenerationTimeMs: Long,
    ): PIRTracer

    /**
     * Represents a single trace for a playback info request.
     */
    interface PIRTracer {

        /**
         * Ends the trace for this stream. The implementation marks its root span OK and then ends
         * it.
         */
        fun endStream()
    }
}
