/*
 * Wraps a general telemetry backend for the Nielsen DCR plugin, taking its tracer and logger once
 * per instance. Two tracer kinds each open one root span when they are built. The configuration
 * tracer fills that span with placeholder playback data, and the playback session tracer fills it
 * from the session metadata. Both record events on their span and close it with an OK status in
 * endStream. Failed payload sends are not tied to any span: they go straight to the logger as
 * either an ad or a content error event.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.telemetry

import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.NielsenTelemetry.NielsenConfigTracer
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.NielsenTelemetry.NielsenPlaybackSessionTracer
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenChannelDelineation
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenDCRPlaybackSessionAttributes
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenDcrAdPayloadErrorEvent
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenDcrAdPayloadErrorEventAttributesImpl
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenDcrContentPayloadErrorEvent
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenDcrContentPayloadErrorEventAttributesImpl
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenInitializationError
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenTelemetryMetadata
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenTrackingConsent
import com.veltavo.adtech.sdk.telemetry.ErrorScope
import com.veltavo.adtech.sdk.telemetry.HttpResultAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.sdk.telemetry.TelemetryEvent
import com.veltavo.adtech.sdk.telemetry.TelemetrySpan
import com.veltavo.adtech.sdk.telemetry.attributes.AdAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.ErrorAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.HttpResultAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlaybackAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlayheadAttributesImpl
import com.veltavo.player.utils.isNotNull
import com.ralranex.adtech.common.Position
import okhttp3.ResponseBody

/**
 * Subdomain passed to every startSpan call here, so both kinds of root span are grouped under the
 * same subdomain.
 */
internal const val NIELSEN_DCR_TELEMETRY_SUBDOMAIN = "nielsendcr"

/**
 * A real Nielsen DCR Telemetry implementation that delegates its backend to the
 * given [telemetry].
 */
internal class NielsenTelemetryImpl(
    val telemetry: Telemetry
) : NielsenTelemetry {

    /**
     * Read once at construction and shared by both inner tracer classes, which are inner so they
     * can reach it.
     */
    private val tracer = telemetry.getTracer()

    /**
     * Used only by logErrorWhenSendingNielsenPayload, so payload errors are logged independently
     * of any open span.
     */
    private val logger = telemetry.logger

    /**
     * Builds the attributes for an ad payload error. The caller must ensure
     * telemetryMetadata.vastAdData is non-null.
     */
    private fun createNielsenDcrAdPayloadErrorEvent(
        throwableStackTrace: String,
        telemetryMetadata: NielsenTelemetryMetadata,
        url: String,
        responseCode: Int,
    ) : NielsenDcrAdPayloadErrorEvent.Attributes {
        // The same BACKGROUND scope is used for both ad and content payload errors.
        val errorAttributes = ErrorAttributesImpl(
            ErrorScope.BACKGROUND,
            throwableStackTrace
        )
        val playbackAttributes: PlaybackAttributes = PlaybackAttributesImpl(
            telemetryMetadata.contentId,
            telemetryMetadata.playbackId,
            telemetryMetadata.streamingManifestType
        )
        val playheadAttributes = PlayheadAttributesImpl(
            telemetryMetadata.streamPosition,
            telemetryMetadata.contentPosition,
        )
        // The not-null assertion throws if vastAdData is null. logErrorWhenSendingNielsenPayload
        // only reaches this builder after checking isNotNull.
        val adAttributes = AdAttributesImpl(
            telemetryMetadata.vastAdData!!
        )
        // The raw integer code is converted to an HttpResponse here, so callers pass the plain
        // status code.
        val httpResultAttributes: HttpResultAttributes = HttpResultAttributesImpl(
            url, HttpResultAttributes.HttpResult.HttpResponse.fromCode(responseCode)
        )
        return NielsenDcrAdPayloadErrorEventAttributesImpl(
            playbackAttributes,
            playheadAttributes,
            adAttributes,
            errorAttributes,
            httpResultAttributes
        )
    }

    /**
     * Same as the ad variant but without ad attributes, so it places no requirement on vastAdData.
     */
    private fun createNielsenDcrContentPayloadErrorEvent(
        throwableStackTrace: String,
        telemetryMetadata: NielsenTelemetryMetadata,
        url: String,
        httpResponse: Int,
    ) : NielsenDcrContentPayloadErrorEvent.Attributes {
        val errorAttributes = ErrorAttributesImpl(
            ErrorScope.BACKGROUND,
            throwableStackTrace
        )
        val playbackAttributes: PlaybackAttributes = PlaybackAttributesImpl(
            telemetryMetadata.contentId,
            telemetryMetadata.playbackId,
            telemetryMetadata.streamingManifestType
        )
        val playheadAttributes = PlayheadAttributesImpl(
            telemetryMetadata.streamPosition,
            telemetryMetadata.contentPosition,
        )
        val httpResultAttributes: HttpResultAttributes = HttpResultAttributesImpl(
            url, HttpResultAttributes.HttpResult.HttpResponse.fromCode(httpResponse)
        )
        return NielsenDcrContentPayloadErrorEventAttributesImpl(
            playbackAttributes,
            playheadAttributes,
            errorAttributes,
            httpResultAttributes
        )
    }

    /**
     * Each call builds a new tracer, which starts a new root span immediately.
     */
    override fun createTracerForNielsenConfig(config: NielsenDcrPluginConfig): NielsenConfigTracer {
        return NielsenConfigTracerImpl(config)
    }

    override fun createTracerForNielsenPlaybackSession(
        telemetryMetadata: NielsenTelemetryMetadata,
        config: NielsenDcrPluginConfig
    ): NielsenPlaybackSessionTracer {
        return NielsenPlaybackSessionTracerImpl(telemetryMetadata, config)
    }

    inner class NielsenConfigTracerImpl(config: NielsenDcrPluginConfig): NielsenConfigTracer {
        /**
         * The span starts when the tracer is constructed and carries no session data: both ids are
         * empty, the manifest type is STATIC and both positions are zero. Only config holds real
         * values.
         */
        private val rootSpan: Telemetry.Span = tracer.startSpan(
            "com.ralranex.adtech.nielsendcr.buildConfiguration",
            NIELSEN_DCR_TELEMETRY_SUBDOMAIN,
            NielsenDCRPlaybackSessionAttributes(
                "",
                "",
                PlaybackAttributes.StreamingManifestType.STATIC,
                Position(0),
                Position(0),
                config,
            )
        )

        /**
         * The status is always OK before ending, because problems are recorded as events on the
         * span rather than as an error status.
         */
        override fun endStream() {
            rootSpan.setStatus(TelemetrySpan.SpanStatus.OK)
            rootSpan.end()
        }

        /**
         * Records the message as an event on the configuration span without ending it or changing
         * its status.
         */
        override fun logInitializationError(errorMessage: String) =
            rootSpan.logEvent(NielsenInitializationError(
                NielsenInitializationError.Attributes(errorMessage))
            )
    }

    /**
     * Session attributes are read from telemetryMetadata once, when the root span starts. Later
     * position changes are not written back to the span.
     */
    inner class NielsenPlaybackSessionTracerImpl(
        telemetryMetadata: NielsenTelemetryMetadata,
        pluginConfig: NielsenDcrPluginConfig
    ) : NielsenPlaybackSessionTracer {

        private val rootSpan: Telemetry.Span = tracer.startSpan(
            "com.ralranex.adtech.nielsendcr.playbackSession",
            NIELSEN_DCR_TELEMETRY_SUBDOMAIN,
            NielsenDCRPlaybackSessionAttributes(
                telemetryMetadata.contentId,
                telemetryMetadata.playbackId,
                telemetryMetadata.streamingManifestType,
                telemetryMetadata.streamPosition,
                telemetryMetadata.contentPosition,
                pluginConfig,
            )
        )

        /**
         * Ends the session span with OK. Error events logged earlier do not change this status.
         */
        override fun endStream() {
            rootSpan.setStatus(TelemetrySpan.SpanStatus.OK)
            rootSpan.end()
        }

        /**
         * The four consent flags are recorded exactly as passed, with no combining or checking
         * here.
         */
        override fun logTrackingConsent(
            ageRestriction: Boolean,
            capabilityEnabled: Boolean,
            clientSideTrackingConsent: Boolean,
            consented: Boolean
        ) =
            rootSpan.logEvent(NielsenTrackingConsent(
                NielsenTrackingConsent.Attributes(
                    ageRestriction,
                    capabilityEnabled,
                    clientSideTrackingConsent,
                    consented
                )
            ))

        /**
         * The nullable identifiers are stored unchanged, nulls included, alongside the matched
         * flag.
         */
        override fun logChannelDelineation(
            delineationId: String?,
            subBrand: String?,
            stationId: String?,
            clientPassParam: String?,
            assetId: String?,
            matched: Boolean
        ) =
            rootSpan.logEvent(NielsenChannelDelineation(
                NielsenChannelDelineation.Attributes(
                    delineationId,
                    subBrand,
                    stationId,
                    clientPassParam,
                    assetId,
                    matched
                )
            ))

        /**
         * Reuses the NielsenInitializationError event type, so a malformed EMM ping template
         * appears on the session span under the same event type as a configuration failure.
         */
        override fun logMalformedEmmPingTemplateError(errorMessage: String) =
            rootSpan.logEvent(NielsenInitializationError(
                NielsenInitializationError.Attributes(errorMessage)
            ))
    }

    override fun logErrorWhenSendingNielsenPayload(
        httpCode: Int,
        url: String,
        contentPayload: ResponseBody?,
        telemetryMetadata: NielsenTelemetryMetadata
    ) {
        // A Throwable is created only to capture a stack trace from this call site. Its message is
        // the payload's toString(), which is the string "null" when contentPayload is null.
        val throwableStackTrace = Throwable(contentPayload.toString()).stackTraceToString()
        // The presence of vastAdData selects the event kind. For example, httpCode 404 with ad
        // data yields an ad payload error event with the message "API Error with responseCode:404
        // url:" followed by the url. Without ad data, the same call yields a content payload error
        // event with that message.
        val event: TelemetryEvent = if (telemetryMetadata.vastAdData.isNotNull()) {
            NielsenDcrAdPayloadErrorEvent(
                createNielsenDcrAdPayloadErrorEvent(
                    throwableStackTrace,
                    telemetryMetadata,
                    url,
                    httpCode
                ),
                "API Error with responseCode:$httpCode url:$url"
            )
        }
        else {
            NielsenDcrContentPayloadErrorEvent(
                createNielsenDcrContentPayloadErrorEvent(
                    throwableStackTrace,
                    telemetryMetadata,
                    url,
                    httpCode
                ),
                "API Error with responseCode:$httpCode url:$url"
            )
        }
        // Sent through the logger rather than a span, so no tracer has to be open for a payload
        // error to be recorded.
        logger.logEvent(event)

    }
}
