/*
 * Opens one telemetry span per playback info request. createTracerForPlaybackInfoRequest builds an
 * inner PIRTracerImpl, and constructing that object immediately starts a root span. The span's
 * attributes carry the content and playback ids, the manifest type, the config values, the session
 * metadata and the nonce timing. The caller keeps the returned PIRTracer and must call endStream
 * to mark the span OK and close it. Because PIRTracerImpl is an inner class, each span is started
 * from the outer tracer field.
 */
package com.veltavo.adtech.sdk.bolt.telemetry

import com.veltavo.adtech.sdk.bolt.pir.PlaybackInfoRequestTracer
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.sdk.telemetry.TelemetrySpan
import com.veltavo.adtech.sdk.telemetry.tracer

/**
 * Implementation of [PlaybackInfoRequestTracer] that creates telemetry spans for PIR.
 */
class PlaybackInfoRequestTracerImpl(
    val telemetry: Telemetry,
) : PlaybackInfoRequestTracer {

    /**
     * Read from telemetry once, when this object is created, and shared by every PIRTracerImpl it
     * creates.
     */
    val tracer: Telemetry.Tracer = telemetry.tracer

    override fun createTracerForPlaybackInfoRequest(
        contentId: String,
        playbackId: String,
        isManifestDynamic: Boolean,
        config: PIRAdConfigAttributes,
        sessionMetadata: SessionMetadataAttributes,
        nonceGenerationTimeMs: Long,
    ): PlaybackInfoRequestTracer.PIRTracer = PIRTracerImpl(
        contentId = contentId,
        playbackId = playbackId,
        isManifestDynamic = isManifestDynamic,
        nonceGenerationTimeMs = nonceGenerationTimeMs,
        config = config,
        sessionMetadata = sessionMetadata,
    )

    /**
     * Implementation of a playback info request trace holder.
     */
    inner class PIRTracerImpl(
        contentId: String,
        playbackId: String,
        isManifestDynamic: Boolean,
        config: PIRAdConfigAttributes,
        sessionMetadata: SessionMetadataAttributes,
        nonceGenerationTimeMs: Long,
    ) : PlaybackInfoRequestTracer.PIRTracer {

        // The span starts as soon as PIRTracerImpl is constructed and stays open until endStream.
        // Its name is "com.ralranex.adtech.pir.playbackInfoRequestAdParameters".
        private val rootSpan = tracer.startSpan(
            spanName = "com.ralranex.adtech.$PIR_TELEMETRY_SUBDOMAIN.$TRACE_EVENT_PIR_AD_PARAMS",
            subdomain = PIR_TELEMETRY_SUBDOMAIN,
            attributes = PlaybackInfoRequestAttributesImpl(
                contentId = contentId,
                playbackId = playbackId,
                streamingManifestType = if (isManifestDynamic) {
                    // A true isManifestDynamic records DYNAMIC and false records STATIC; there is
                    // no third outcome.
                    PlaybackAttributes.StreamingManifestType.DYNAMIC
                } else {
                    PlaybackAttributes.StreamingManifestType.STATIC
                },
                deviceType = config.deviceType,
                prismUkid = config.prismUkid,
                debug = config.debug,
                advertisingId = sessionMetadata.advertisingId,
                affiliate = sessionMetadata.affiliate,
                enrichment = sessionMetadata.enrichment,
                limitAdTracking = sessionMetadata.limitAdTracking,
                iabUSPrivacy = sessionMetadata.iabUSPrivacy,
                iabTCF = sessionMetadata.iabTCF,
                adJourneyId = sessionMetadata.adJourneyId,
                adCampaignId = sessionMetadata.adCampaignId,
                mvpdId = sessionMetadata.mvpdId,
                nonceGenerationTimeMs = nonceGenerationTimeMs,
            ),
        )

        // Sets the status before calling end so that the span closes with OK recorded. Nothing in
        // this class sets any other status.
        override fun endStream() {
            with(rootSpan) {
                setStatus(TelemetrySpan.SpanStatus.OK)
                end()
            }
        }
    }
}
