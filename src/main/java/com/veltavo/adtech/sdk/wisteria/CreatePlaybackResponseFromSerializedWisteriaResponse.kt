/*
 * Turns a serialized JSON response into the core PlaybackResponse in two steps: decode it into
 * WisteriaResponse with a shared lenient decoder, then map it to the domain model. A
 * SerializationException is reported to the telemetry reporter and then rethrown, so the mapping
 * step only ever sees a fully decoded response.
 */
package com.veltavo.adtech.sdk.wisteria

import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.sdk.wisteria.models.WisteriaResponse
import com.veltavo.adtech.sdk.wisteria.services.mapWisteriaResponseToCoreDomainPlaybackResponse
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * The decoder is built once, on first use, and reused for every call.
 */
private val wisteriaResponseDecoder: Json by lazy {
    Json {
        ignoreUnknownKeys = true
        isLenient = true
        // coerce any unknown or nulls to defaults defined in class
        coerceInputValues = true
    }
}

internal fun createPlaybackResponseFromSerializedWisteriaResponse(
    serializedWisteriaResponse: String,
    telemetryReporter: WisteriaPlaybackResponseTelemetryReporter,
): PlaybackResponse {
    val response = try {
        wisteriaResponseDecoder.decodeFromString(
            WisteriaResponse.serializer(),
            serializedWisteriaResponse
        )
    } catch (e: SerializationException) {
        // Reporting happens before the rethrow, so callers still get the failure while telemetry
        // records it.
        telemetryReporter.logGpsResponseDeserializationError(e)
        throw e // re-throw
    }
    return mapWisteriaResponseToCoreDomainPlaybackResponse(response)
}
