/*
 * Turns plugin activity into telemetry spans and events through one shared Telemetry instance. The
 * tracer and logger are taken once at construction and shared by both inner tracer classes. Each
 * inner tracer starts its root span while it is being constructed, so creating the tracer opens
 * the span. Callers then attach events to that span and close it with endStream, which marks it OK
 * and ends it. Stream adapter creation failures are not attached to any span. They go to the
 * logger as standalone error events.
 */
package com.veltavo.adtech.sdk.kantar.telemetry

import com.veltavo.adtech.sdk.kantar.ChannelDelineation
import com.veltavo.adtech.sdk.kantar.InitializationError
import com.veltavo.adtech.sdk.kantar.KantarPluginConfig
import com.veltavo.adtech.sdk.kantar.TrackingConsent
import com.veltavo.adtech.sdk.kantar.telemetry.events.KantarStreamsFactoryCreationErrorEvent
import com.veltavo.adtech.sdk.telemetry.ErrorAttributes
import com.veltavo.adtech.sdk.telemetry.ErrorScope
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.sdk.telemetry.TelemetrySpan
import com.veltavo.adtech.sdk.telemetry.attributes.ErrorAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlaybackAttributesImpl
import com.ralranex.adtech.common.Position

const val KANTAR_PLUGIN_SUBDOMAIN = "kantar"

/**
 * Both factory methods return inner-class instances, so each tracer keeps a reference to this
 * object and uses its tracer.
 */
internal class KantarTelemetryImpl(val telemetry: Telemetry) : KantarTelemetry {

    /**
     * This runs once per instance, so every span opened by the inner tracers comes from the same
     * tracer.
     */
    private val tracer: Telemetry.Tracer = telemetry.getTracer()
    private val logger: Telemetry.Logger = telemetry.logger

    override fun createTracerForKantarConfig(config: KantarPluginConfig): KantarTelemetry.KantarConfigTracer {
        return KantarConfigTracerImpl(config)
    }
    override fun createTracerForKantarPlaybackSession(
        playbackId: String,
        contentId: String,
        isManifestDynamic: Boolean,
        streamPosition: Position,
        contentPosition: Position,
        config: KantarPluginConfig,
    ): KantarTelemetry.KantarPlaybackSessionTracer {
        return KantarPlaybackSessionTracerImpl(
            playbackId = playbackId,
            contentId = contentId,
            isManifestDynamic = isManifestDynamic,
            streamPosition = streamPosition,
            contentPosition = contentPosition,
            config = config,
        )
    }

    override fun logStreamAdapterCreationError(
        playbackId: String,
        contentId: String,
        isLive: Boolean,
        exception: Exception,
    ) {
        // This uses the same mapping as the playback session tracer: true (live) becomes DYNAMIC
        // and false becomes STATIC.
        val manifestType = if (isLive) {
            PlaybackAttributes.StreamingManifestType.DYNAMIC
        } else {
            PlaybackAttributes.StreamingManifestType.STATIC
        }
        // The attributes object implements the event's combined Attributes interface by
        // delegation. The error part comes from ErrorAttributesImpl with BACKGROUND scope and the
        // full stack trace text. The playback part comes from PlaybackAttributesImpl. The message
        // may be null when the exception has none.
        val errorEvent = KantarStreamsFactoryCreationErrorEvent(
            message = exception.message,
            attributes = object : KantarStreamsFactoryCreationErrorEvent.Attributes,
                ErrorAttributes by ErrorAttributesImpl(
                    ErrorScope.BACKGROUND,
                    exception.stackTraceToString(),
                ),
                PlaybackAttributes by PlaybackAttributesImpl(
                    contentId,
                    playbackId,
                    manifestType,
                ) {},
        )
        // The event goes through the logger rather than a span, so it is recorded even when no
        // tracer exists.
        logger.logEvent(errorEvent)
    }

    /**
     * Every span ended through this helper is marked OK, including spans that had error events
     * logged on them.
     */
    private fun endStream(span: Telemetry.Span) {
        span.setStatus(TelemetrySpan.SpanStatus.OK)
        span.end()
    }

    /**
     * The configuration tracer's attributes use empty content and playback ids, the STATIC
     * manifest type and zero positions. Only the config argument carries real data here.
     */
    inner class KantarConfigTracerImpl(
        config: KantarPluginConfig,
    ) : KantarTelemetry.KantarConfigTracer {
        /**
         * This is a property initializer, so the span starts as soon as the tracer is constructed.
         */
        private val rootSpan: Telemetry.Span =
            tracer.startSpan(
                spanName = "com.ralranex.adtech.kantar.buildConfiguration",
                subdomain = KANTAR_PLUGIN_SUBDOMAIN,
                attributes = KantarAttributesImpl(
                    "",
                    "",
                    PlaybackAttributes.StreamingManifestType.STATIC,
                    Position(0L),
                    Position(0L),
                    config,
                )
            )

        override fun endStream() {
            // The outer qualifier calls the private helper that takes a span, not this no-argument
            // override.
            this@KantarTelemetryImpl.endStream(rootSpan)
        }

        /**
         * The error is recorded as an event on the still-open root span. The span stays open until
         * endStream is called.
         */
        override fun logInitializationError(errorMessage: String) {
            rootSpan.logEvent(
                record = InitializationError(
                    attributes = InitializationError.Attributes(
                        errorMessage = errorMessage,
                    )
                )
            )
        }
    }

    inner class KantarPlaybackSessionTracerImpl(
        playbackId: String,
        contentId: String,
        isManifestDynamic: Boolean,
        streamPosition: Position,
        contentPosition: Position,
        config: KantarPluginConfig,
    ) : KantarTelemetry.KantarPlaybackSessionTracer {
        /**
         * The id order is contentId then playbackId, which matches the PlaybackAttributesImpl call
         * above.
         */
        private val rootSpan: Telemetry.Span =
            tracer.startSpan(
                spanName = "com.ralranex.adtech.kantar.playbackSession",
                subdomain = KANTAR_PLUGIN_SUBDOMAIN,
                attributes = KantarAttributesImpl(
                    contentId,
                    playbackId,
                    if (isManifestDynamic) {
                        PlaybackAttributes.StreamingManifestType.DYNAMIC
                    } else {
                        PlaybackAttributes.StreamingManifestType.STATIC
                    },
                    streamPosition,
                    contentPosition,
                    config,
                )
            )

        override fun endStream() {
            this@KantarTelemetryImpl.endStream(rootSpan)
        }

        override fun logChannelDelineation(
            delineationId: String?,
            streamValue: String?,
            name: String?,
            matched: Boolean?,
        ) {
            // All four values may be null and are passed through unchanged.
            rootSpan.logEvent(
                record = ChannelDelineation(
                    attributes = ChannelDelineation.Attributes(
                        delineationId = delineationId,
                        streamValue = streamValue,
                        name = name,
                        matched = matched,
                    )
                ),
            )
        }

        override fun logTrackingConsent(
            ageRestriction: Boolean,
            capabilityEnabled: Boolean,
            clientSideTrackingConsent: Boolean?,
            consented: Boolean,
        ) {
            // The ageRestriction parameter fills the ageRestricted attribute. Only
            // clientSideTrackingConsent may be null.
            rootSpan.logEvent(
                record = TrackingConsent(
                    attributes = TrackingConsent.Attributes(
                        ageRestricted = ageRestriction,
                        capabilityEnabled = capabilityEnabled,
                        clientSideTrackingConsent = clientSideTrackingConsent,
                        consented = consented,
                    )
                )
            )
        }
    }
}
