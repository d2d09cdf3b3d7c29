/*
 * Maps Open Measurement error events to ad playback error payloads, carrying over each event's
 * attributes and message.
 */
package com.ralranex.adtech.bolt.instrumentation.services.openmeasurement

import com.veltavo.adtech.sdk.openmeasurement.telemetry.OpenMeasurementAdVerificationErrorEvent
import com.veltavo.adtech.sdk.openmeasurement.telemetry.OpenMeasurementErrorEvent
import com.veltavo.adtech.sdk.openmeasurement.telemetry.OpenMeasurementSdkInitializationErrorEvent
import com.ralranex.adtech.bolt.instrumentation.payloads.toAdPlaybackErrorPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV1Classification

internal fun OpenMeasurementErrorEvent.toPayload(): EventPayload<*> {
    // Both branches use OM_AD_VERIFICATION, so an SDK initialization failure and an ad
    // verification failure can be told apart only by their attributes and message, not by
    // classification. The when has no else branch, so every OpenMeasurementErrorEvent subtype must
    // be listed here for the code to compile.
    return when (this) {
        is OpenMeasurementSdkInitializationErrorEvent ->
            attributes.toAdPlaybackErrorPayload(
                classification = AdPlaybackErrorV1Classification.OM_AD_VERIFICATION,
                message = message,
            )

        is OpenMeasurementAdVerificationErrorEvent ->
            attributes.toAdPlaybackErrorPayload(
                classification = AdPlaybackErrorV1Classification.OM_AD_VERIFICATION,
                message = message,
            )
    }
}
