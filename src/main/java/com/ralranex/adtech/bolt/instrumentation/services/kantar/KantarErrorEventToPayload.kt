package com.ralranex.adtech.bolt.instrumentation.services.kantar

import com.veltavo.adtech.sdk.kantar.telemetry.events.KantarErrorEvent
import com.veltavo.adtech.sdk.kantar.telemetry.events.KantarStreamsFactoryCreationErrorEvent
import com.ralranex.adtech.bolt.instrumentation.payloads.toAdPlaybackErrorPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV1Classification
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV1Payload

/**
 * Maps KantarErrorEvent to an instrumentation payload.
 */
internal fun KantarErrorEvent.toPayload(): AdPlaybackErrorV1Payload? =
    when (this) {
        is KantarStreamsFactoryCreationErrorEvent -> attributes.toAdPlaybackErrorPayload(
            classification = AdPlaybackErrorV1Classification.KANTAR_SDK_LOAD,
            message = message,
        )
        else -> null
    }
