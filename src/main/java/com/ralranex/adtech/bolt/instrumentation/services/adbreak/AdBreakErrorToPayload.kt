/*
 * Builds a version 2 ad beacon error payload from a beacon error event's attributes, with each
 * private builder filling one section from the same attributes. toPayload builds the error section
 * first and returns null when that section is null. So events without a result produce no payload,
 * and the other sections are never built.
 */
package com.ralranex.adtech.bolt.instrumentation.services.adbreak

import com.veltavo.adtech.sdk.telemetry.events.AdBreakBeaconErrorEvent
import com.ralranex.adtech.bolt.instrumentation.payloads.toAdBeaconErrorBeaconType
import com.ralranex.adtech.bolt.instrumentation.payloads.toAdBeaconErrorClassification
import com.ralranex.adtech.common.toSeconds
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Details
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Error
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Playhead

private fun AdBreakBeaconErrorEvent.Attributes.createAdBeaconErrorV2Content(): AdBeaconErrorV2Content =
    AdBeaconErrorV2Content(contentId)

/**
 * The arguments are positional, so their order must follow the constructor's parameter order.
 */
private fun AdBreakBeaconErrorEvent.Attributes.createAdBeaconErrorV2Details(): AdBeaconErrorV2Details =
    AdBeaconErrorV2Details(
        adBreakTrackingEvent.toAdBeaconErrorBeaconType(),
        url,
        beaconIndex,
        typeCount,
    )

/**
 * Returns null when result is null. A missing stack trace is sent as an empty string, and the
 * event message is passed through unchanged.
 */
private fun AdBreakBeaconErrorEvent.Attributes.createAdBeaconErrorV2Error(message: String): AdBeaconErrorV2Error? =
    result?.let {
        AdBeaconErrorV2Error.invoke(
            classification = it.toAdBeaconErrorClassification(),
            stackTrace = stackTrace.orEmpty(),
            message = message,
        )
    }

private fun AdBreakBeaconErrorEvent.Attributes.createAdBeaconErrorV2Playback(): AdBeaconErrorV2Playback =
    AdBeaconErrorV2Playback(
        playbackId,
    )

/**
 * Both positions pass through toSeconds, so the playhead is reported in seconds.
 */
private fun AdBreakBeaconErrorEvent.Attributes.createAdBeaconErrorV2Playhead(): AdBeaconErrorV2Playhead =
    AdBeaconErrorV2Playhead(
        contentPosition.toSeconds(),
        streamPosition.toSeconds(),
    )

/**
 * The section order here is also positional and must match the payload constructor.
 */
fun AdBreakBeaconErrorEvent.toPayload(): AdBeaconErrorV2Payload? = attributes.createAdBeaconErrorV2Error(message)?.let { adBeaconErrorV2Error ->
    AdBeaconErrorV2Payload(
        attributes.createAdBeaconErrorV2Details(),
        attributes.createAdBeaconErrorV2Content(),
        adBeaconErrorV2Error,
        attributes.createAdBeaconErrorV2Playback(),
        attributes.createAdBeaconErrorV2Playhead(),
    )
}
