package com.veltavo.adtech.sdk.gps.observability

import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.gps.GpsPlaybackResponseTelemetryReporter
import com.ralranex.gmss.GpsSsaiInfoSerializationException

/**
 * Callbacks may be null. The schema is still built then, but nothing is emitted.
 */
internal class GpsPlaybackResponseTelemetryReporterImpl(
    private val eventStreamsCallbacks: AdTechEventStreamsCallbacks?,
) : GpsPlaybackResponseTelemetryReporter {

    /**
     * Logs a deserialization error for the GPS response.
     */
    override fun logGpsResponseDeserializationError(
        ex: GpsSsaiInfoSerializationException
    ) {
        /*
         * Setup the arguments needed for the logs.
         * */
        val errorSchema = createGpsDeserializationErrorEventStreamSchema(ex)

        /*
         * Emit the error, if callbacks are set.
         * */
        eventStreamsCallbacks?.emitErrorSchema(errorSchema)

    }
}
