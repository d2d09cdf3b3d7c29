/*
 * Turns a Nielsen DCR error event into an ad playback error payload in two steps. First, the HTTP
 * result in the event's attributes picks the classification. Then the event's concrete subtype
 * decides whether a payload is built at all. Ad payload errors and content payload errors go to
 * the same builder with the same classification and message, so in the output they differ only
 * through their attributes.
 */
package com.ralranex.adtech.bolt.instrumentation.services.nielsendcr

import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenDCRErrorEvent
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenDcrAdPayloadErrorEvent
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenDcrContentPayloadErrorEvent
import com.veltavo.adtech.sdk.telemetry.HttpResultAttributes
import com.ralranex.adtech.bolt.instrumentation.payloads.toAdPlaybackErrorPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV1Classification

/**
 * Returns null for any subtype other than the two payload error events, so callers must handle a
 * missing payload.
 */
internal fun NielsenDCRErrorEvent.toPayload(): EventPayload<*>? {
    // A client or server error response is reported as a server error; every other result as a
    // request timeout.
    val result = when (attributes.result) {
        is HttpResultAttributes.HttpResult.ClientError -> AdPlaybackErrorV1Classification.NIELSEN_REQUEST_SERVER_ERROR
        is HttpResultAttributes.HttpResult.ServerError -> AdPlaybackErrorV1Classification.NIELSEN_REQUEST_SERVER_ERROR
        else -> AdPlaybackErrorV1Classification.NIELSEN_REQUEST_TIMEOUT
    }

    return when (this) {
        is NielsenDcrAdPayloadErrorEvent -> {
            attributes.toAdPlaybackErrorPayload(
                classification = result,
                message = message,
            )
        }
        is NielsenDcrContentPayloadErrorEvent -> {
            attributes.toAdPlaybackErrorPayload(
                classification = result,
                message = message,
            )
        }
        else -> null
    }
}
