package com.ralranex.adtech.bolt.instrumentation.services.googlepal

import com.veltavo.adtech.sdk.googlepal.telemetry.GooglePalNonceLoaderError
import com.veltavo.adtech.sdk.telemetry.GooglePALErrorEvents
import com.ralranex.adtech.bolt.instrumentation.payloads.toAdInfoResolutionErrorPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.inforesolution.AdInfoResolutionErrorV1Classification

/**
 * Maps GooglePAL events to instrumentation payloads.
 */
internal fun GooglePALErrorEvents.toPayload(): EventPayload<*>? =
    when (this) {
        is GooglePalNonceLoaderError ->
            attributes.toAdInfoResolutionErrorPayload(
                classification = AdInfoResolutionErrorV1Classification.GOOGLEPAL_NONCE_LOADER,
                message = message,
            )
        else -> null
    }
