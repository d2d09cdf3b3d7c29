package com.veltavo.adtech.sdk.gps

import com.ralranex.gmss.GpsSsaiInfoSerializationException

/**
 * Telemetry Reporter for logging errors from the GPS Response Processor.
 */
interface GpsPlaybackResponseTelemetryReporter {
    /**
     * Called just before the exception is rethrown. If this throws, its exception replaces the
     * deserialization error at the caller.
     */
    fun logGpsResponseDeserializationError(
        ex: GpsSsaiInfoSerializationException
    )
}
