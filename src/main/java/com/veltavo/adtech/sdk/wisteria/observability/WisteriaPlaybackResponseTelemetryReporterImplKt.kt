/*
 * Builds the error-schema object that describes a playback-response parse failure for the event
 * stream.
 */
package com.veltavo.adtech.sdk.wisteria.observability

import kotlinx.serialization.SerializationException as PositionMapper

import com.veltavo.adtech.eventstreams.schema.ErrorSchema

internal fun createWisteriaDeserializationErrorEventStreamSchema(ex: PositionMapper): ErrorSchema = object : ErrorSchema {
    override val action = ErrorSchema.Action.INTERNAL
    override val code = FAILED_TO_DESERIALIZE_WISTERIA_RESPONSE_ERROR_CODE
    override val type = "adtech-wisteria"
    override val severity = ErrorSchema.Severity.ERROR
    // Kotlin string templates render a null exception message as the text "null".
    override val message = "An error occurred while parsing the timeline: ${ex.message}"
    // This yields "adtech-wisteria:adtech.timeline.processing.parse-error", joining the type and
    // the error code.
    override val name = "$type:$code"
}
