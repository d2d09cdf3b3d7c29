/*
 * Turns a linear ad beacon error event into a version 2 ad beacon error payload by building each
 * section from the event's attributes through private builders, then assembling them in one
 * constructor call. The error section is built first and decides whether anything is returned:
 * without an HTTP failure result, the whole mapping yields null. The other sections copy
 * identifiers, the beacon's tracking details and the content and stream positions, the latter
 * passed through toSeconds.
 */
package com.ralranex.adtech.bolt.instrumentation.services.linearad

import com.veltavo.adtech.sdk.telemetry.HttpResultAttributes
import com.veltavo.adtech.sdk.telemetry.events.LinearAdBeaconErrorEvent
import com.ralranex.adtech.bolt.instrumentation.payloads.toAdBeaconErrorBeaconType
import com.ralranex.adtech.bolt.instrumentation.payloads.toAdBeaconErrorClassification
import com.ralranex.adtech.common.toSeconds
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Ad
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2AdBreak
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Details
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Error
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Playhead

/**
 * Maps LinearAdBeaconErrorEvent to an instrumentation payload.
 */
internal fun LinearAdBeaconErrorEvent.toPayload(): AdBeaconErrorV2Payload? {
    // Built first so that a result which is not a failure returns null before any other section is
    // created.
    val error = attributes.createAdBeaconErrorV2Error(message) ?: return null
    val ad = AdBeaconErrorV2Ad(id = attributes.id)
    val adBreak = AdBeaconErrorV2AdBreak(id = attributes.breakId)
    val details = attributes.createAdBeaconErrorV2Details()
    val content = attributes.createAdBeaconErrorV2Content()
    val playback = attributes.createAdBeaconErrorV2Playback()
    val playhead = attributes.createAdBeaconErrorV2Playhead()

    // The details section fills the payload's beacon field; arguments are named, so their order
    // here does not matter.
    return AdBeaconErrorV2Payload(
        beacon = details,
        content = content,
        err = error,
        playback = playback,
        playhead = playhead,
        ad = ad,
        adBreak = adBreak,
    )
}

/**
 * The tracking event is mapped to the schema's beacon type, while url, beaconIndex and typeCount
 * are copied unchanged.
 */
private fun LinearAdBeaconErrorEvent.Attributes.createAdBeaconErrorV2Details(): AdBeaconErrorV2Details =
    AdBeaconErrorV2Details(
        beaconType = vastTrackingEvent.toAdBeaconErrorBeaconType(),
        destinationUrl = url,
        index = beaconIndex,
        typeCount = typeCount,
    )

private fun LinearAdBeaconErrorEvent.Attributes.createAdBeaconErrorV2Content(): AdBeaconErrorV2Content =
    AdBeaconErrorV2Content(
        editId = contentId,
    )

// Only failed HTTP results produce an error payload.
private fun LinearAdBeaconErrorEvent.Attributes.createAdBeaconErrorV2Error(
    errorMessage: String,
): AdBeaconErrorV2Error? {
    // The safe cast yields null both for result kinds other than Failure and for a null result, so
    // let below then skips building the error.
    val httpResult = result as? HttpResultAttributes.HttpResult.Failure

    return httpResult?.let {
        // The classification comes from the failure itself, and a missing stack trace is sent as
        // an empty string rather than null.
        AdBeaconErrorV2Error(
            classification = it.toAdBeaconErrorClassification(),
            stackTrace = stackTrace.orEmpty(),
            message = errorMessage,
        )
    }
}

private fun LinearAdBeaconErrorEvent.Attributes.createAdBeaconErrorV2Playback(): AdBeaconErrorV2Playback =
    AdBeaconErrorV2Playback(
        playbackId = playbackId,
    )

private fun LinearAdBeaconErrorEvent.Attributes.createAdBeaconErrorV2Playhead(): AdBeaconErrorV2Playhead =
    AdBeaconErrorV2Playhead(
        contentPosition = contentPosition.toSeconds(),
        streamPosition = streamPosition.toSeconds(),
    )
