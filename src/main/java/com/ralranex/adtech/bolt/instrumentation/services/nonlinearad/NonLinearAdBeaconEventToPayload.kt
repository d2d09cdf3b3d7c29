/*
 * Adapts the non-linear ad beacon telemetry events to instrumentation payloads by handing each
 * event's attributes to a payload builder; nothing is kept between calls.
 */
package com.ralranex.adtech.bolt.instrumentation.services.nonlinearad

import com.veltavo.adtech.sdk.telemetry.events.NonLinearAdBeaconErrorEvent
import com.veltavo.adtech.sdk.telemetry.events.NonLinearAdBeaconEvent
import com.ralranex.adtech.bolt.instrumentation.payloads.toAdBeaconErrorPayload
import com.ralranex.adtech.bolt.instrumentation.payloads.toNonLinearAdBeaconPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon.AdBeaconV1Payload

/**
 * Converts [NonLinearAdBeaconEvent] to instrumentation payload [AdBeaconV1Payload]
 */
internal fun NonLinearAdBeaconEvent.toPayload(): AdBeaconV1Payload {
    return attributes.toNonLinearAdBeaconPayload()
}

/**
 * Converts [NonLinearAdBeaconErrorEvent] to instrumentation payload [AdBeaconErrorV2Payload]
 */
internal fun NonLinearAdBeaconErrorEvent.toPayload(): AdBeaconErrorV2Payload {
    // Unlike the success path, the error path uses the general ad beacon error builder rather than
    // one specific to non-linear ads.
    return attributes.toAdBeaconErrorPayload()
}
