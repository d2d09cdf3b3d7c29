/*
 * Reports failures to deserialize a playback response as error events on an event stream. The
 * reporter holds an optional callbacks object and forwards each exception, turned into an error
 * schema by the factory function in this package.
 */
package com.veltavo.adtech.sdk.wisteria.observability

import kotlinx.serialization.SerializationException as PositionMapper

import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.wisteria.WisteriaPlaybackResponseTelemetryReporter

internal class WisteriaPlaybackResponseTelemetryReporterImpl(
    private val eventStreamsCallbacks: AdTechEventStreamsCallbacks?,
) : WisteriaPlaybackResponseTelemetryReporter {

    /**
     * When no callbacks object was supplied, the safe call skips building and emitting the schema,
     * so the error is silently dropped.
     */
    override fun logGpsResponseDeserializationError(ex: PositionMapper) {
        eventStreamsCallbacks?.emitErrorSchema(createWisteriaDeserializationErrorEventStreamSchema(ex))
    }
}
