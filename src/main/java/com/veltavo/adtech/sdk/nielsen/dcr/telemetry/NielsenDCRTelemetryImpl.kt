/*
 * Reports failed Nielsen payload requests as telemetry error events.
 * logErrorWhenSendingNielsenPayload builds a stack trace string and a message, then chooses the ad
 * or content event depending on whether the metadata carries VAST ad data. It fills the event's
 * attributes through one of two private builders and hands the result to the telemetry logger. The
 * two builders assemble the same playback, playhead, error and HTTP attributes, and only the ad
 * builder adds ad attributes.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.telemetry

import com.veltavo.adtech.nielsen.dcr.telemetry.NielsenDCRTelemetry
import com.veltavo.adtech.nielsen.dcr.telemetry.NielsenTelemetryAdMetadata
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenDcrAdPayloadErrorEvent
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenDcrAdPayloadErrorEventAttributesImpl
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenDcrContentPayloadErrorEvent
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenDcrContentPayloadErrorEventAttributesImpl
import com.veltavo.adtech.sdk.telemetry.ErrorScope
import com.veltavo.adtech.sdk.telemetry.HttpResultAttributes
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.sdk.telemetry.TelemetryEvent
import com.veltavo.adtech.sdk.telemetry.attributes.AdAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.ErrorAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.HttpResultAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlaybackAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlayheadAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.toStreamingManifestType
import com.veltavo.player.utils.isNotNull
import com.ralranex.adtech.common.Position
import okhttp3.ResponseBody

internal class NielsenDCRTelemetryImpl(val telemetry: Telemetry) : NielsenDCRTelemetry {
    override fun logErrorWhenSendingNielsenPayload(
        responseCode: Int,
        requestUrl: String,
        throwable: ResponseBody?,
        telemetryData: NielsenTelemetryAdMetadata
    ) {
        // The trace comes from a new Throwable created here, so it shows this call site rather
        // than where the request failed. Its message is the ResponseBody's toString, which reads
        // "null" when the body is null.
        val stackTrace = Throwable(throwable.toString()).stackTraceToString()

        // Ad metadata present: report as an ad payload error, otherwise as a content payload error
        val event: TelemetryEvent = if (telemetryData.vastAdData.isNotNull()) {
            // Both branches use the same message text; for example, responseCode 503 and
            // requestUrl u give "API Error with responseCode:503 url:u".
            NielsenDcrAdPayloadErrorEvent(
                createNielsenDcrAdPayloadErrorEvent(
                    adMetaData = telemetryData,
                    requestUrl = requestUrl,
                    stackTrace = stackTrace,
                    responseCode = responseCode
                ),
                message = "API Error with responseCode:$responseCode url:$requestUrl"
            )
        } else {
            NielsenDcrContentPayloadErrorEvent(
                createNielsenDcrContentPayloadErrorEvent(
                    adMetaData = telemetryData,
                    requestUrl = requestUrl,
                    stackTrace = stackTrace,
                    responseCode = responseCode
                ),
                message = "API Error with responseCode:$responseCode url:$requestUrl"
            )
        }

        // One event is logged per call, through the telemetry logger rather than a span.
        telemetry.logger.logEvent(event)
    }

    /**
     * Only called when vastAdData is present, which the non-null assertion below depends on.
     */
    private fun createNielsenDcrAdPayloadErrorEvent(
        adMetaData: NielsenTelemetryAdMetadata,
        requestUrl: String,
        stackTrace: String,
        responseCode: Int
    ): NielsenDcrAdPayloadErrorEvent.Attributes {
        // Every payload error is scoped BACKGROUND and carries the generated stack trace.
        val errorAttributes = ErrorAttributesImpl(
            userImpactScope = ErrorScope.BACKGROUND,
            stackTrace = stackTrace
        )

        // contentEditId fills the contentId attribute, and the stream type is mapped to a manifest
        // type through toStreamingManifestType.
        val playbackAttributes = PlaybackAttributesImpl(
            contentId = adMetaData.contentEditId,
            playbackId = adMetaData.playbackId,
            streamingManifestType = adMetaData.streamType.toStreamingManifestType()
        )

        // Both playhead positions are converted to milliseconds before being wrapped in Position.
        val playheadAttributes = PlayheadAttributesImpl(
            streamPosition = Position(adMetaData.playheadStreamPosition.toMilliseconds()),
            contentPosition = Position(adMetaData.playheadContentPosition.toMilliseconds()),
        )
        // Throws NullPointerException if reached without ad data; the caller's branch guards
        // against that.
        val adData = adMetaData.vastAdData!!
        val adAttributes = AdAttributesImpl(adData)
        // fromCode turns the raw responseCode into the HTTP result recorded alongside the request
        // URL.
        val httpAttributes = HttpResultAttributesImpl(
            url = requestUrl,
            result = HttpResultAttributes.HttpResult.HttpResponse.fromCode(responseCode)
        )

        return NielsenDcrAdPayloadErrorEventAttributesImpl(
            playbackAttributes = playbackAttributes,
            playheadAttributes = playheadAttributes,
            adAttributes = adAttributes,
            errorAttributes = errorAttributes,
            httpResultAttributes = httpAttributes
        )
    }

    /**
     * Builds the same attributes as the ad builder minus ad attributes, and is used when no VAST
     * ad data is present; vastAdData is never read here.
     */
    private fun createNielsenDcrContentPayloadErrorEvent(
        adMetaData: NielsenTelemetryAdMetadata,
        requestUrl: String,
        stackTrace: String,
        responseCode: Int
    ): NielsenDcrContentPayloadErrorEvent.Attributes {
        val errorAttributes = ErrorAttributesImpl(
            userImpactScope = ErrorScope.BACKGROUND,
            stackTrace = stackTrace
        )

        val playbackAttributes = PlaybackAttributesImpl(
            contentId = adMetaData.contentEditId,
            playbackId = adMetaData.playbackId,
            streamingManifestType = adMetaData.streamType.toStreamingManifestType()
        )

        val playheadAttributes = PlayheadAttributesImpl(
            streamPosition = Position(adMetaData.playheadStreamPosition.toMilliseconds()),
            contentPosition = Position(adMetaData.playheadContentPosition.toMilliseconds()),
        )

        val httpAttributes = HttpResultAttributesImpl(
            url = requestUrl,
            result = HttpResultAttributes.HttpResult.HttpResponse.fromCode(responseCode)
        )

        // The content attributes type has no ad slot, so this event carries only playback,
        // playhead, error and HTTP data.
        return NielsenDcrContentPayloadErrorEventAttributesImpl(
            playbackAttributes = playbackAttributes,
            playheadAttributes = playheadAttributes,
            errorAttributes = errorAttributes,
            httpResultAttributes = httpAttributes
        )
    }
}
