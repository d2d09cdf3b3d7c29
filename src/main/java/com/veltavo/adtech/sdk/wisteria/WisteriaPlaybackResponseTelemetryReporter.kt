package com.veltavo.adtech.sdk.wisteria

import kotlinx.serialization.SerializationException

/**
 * A callback interface that can be used to report non-fatal instrumentation events and errors around GPS response parsing.
 */
interface WisteriaPlaybackResponseTelemetryReporter {
    /**
     * Called when the GPS output can't be deserialized due to
     * a [SerializationException]
     *
     * The exception is provided for breadcrumbing/exception reporting.
     *
     */
    fun logGpsResponseDeserializationError(exception: SerializationException)
}
