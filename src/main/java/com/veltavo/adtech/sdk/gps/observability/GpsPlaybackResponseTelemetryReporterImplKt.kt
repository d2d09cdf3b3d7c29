/*
 * Builds the error schema emitted when a GPS response fails to deserialize, from fixed constants
 * and the exception's message.
 */
@file:JvmName("GpsPlaybackResponseTelemetryReporterImplKt")

package com.veltavo.adtech.sdk.gps.observability

import com.veltavo.adtech.eventstreams.schema.ErrorSchema
import com.ralranex.gmss.GpsSsaiInfoSerializationException

fun createGpsDeserializationErrorEventStreamSchema(
    ex: GpsSsaiInfoSerializationException
): ErrorSchema {
    return object : ErrorSchema {
        override val action = ErrorSchema.Action.INTERNAL
        override val code = FAILED_TO_DESERIALIZE_GPS_RESPONSE_ERROR_CODE
        override val type = "adtech-$ADTECH_GPS_DOMAIN"
        override val severity = ErrorSchema.Severity.ERROR
        /**
         * A null exception message is rendered as the text null by the string template.
         */
        override val message = "An error occurred while parsing the timeline: ${ex.message}"
        /**
         * Joins type and code, giving adtech-gps:adtech.timeline.processing.parse-error.
         */
        override val name = "$type:$code"
    }
}
