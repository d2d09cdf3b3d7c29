/*
 * Defines a factory for two kinds of tracer. One tracer per NielsenDCRConfig logs configuration
 * errors. One tracer per playback session, built from the playback id, content id, manifest kind
 * and config, logs channel delineation matches, tracking-consent inputs and their outcome, and
 * malformed EMM ping templates. Each tracer exposes endStream.
 */
package com.veltavo.adtech.nielsen.dcr.telemetry

import com.veltavo.adtech.nielsen.dcr.NielsenDCRConfig

interface CoreNielsenTracer {
    interface NielsenConfigTracer {
        fun logConfigurationError(errorMessage: String)
        fun endStream()
    }

    interface NielsenPlaybackSessionTracer {
        fun logChannelDelineation(
            delineationId: String?,
            subBrand: String?,
            stationId: String?,
            clientPassParam: String?,
            assetId: String?,
            matched: Boolean
        )
        fun logTrackingConsent(ageRestriction: Boolean, capabilityEnabled: Boolean, clientSideTrackingConsent: Boolean, consented: Boolean)
        fun logMalformedEmmPingTemplateError(errorMessage: String)
        fun endStream()
    }

    fun createTracerForConfig(config: NielsenDCRConfig): NielsenConfigTracer
    fun createTracerForPlaybackSession(playbackId: String, contentId: String, isManifestDynamic: Boolean, config: NielsenDCRConfig): NielsenPlaybackSessionTracer
}
