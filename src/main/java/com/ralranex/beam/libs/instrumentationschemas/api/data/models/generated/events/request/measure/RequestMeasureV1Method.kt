/*
 * Lists the HTTP methods a measured request may record.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure

import kotlinx.serialization.Serializable

/**
 * Serialization writes each constant's name, which matches its value string.
 */
@Serializable
enum class RequestMeasureV1Method(
    public val `value`: String,
) {
    GET("GET"),
    POST("POST"),
    PUT("PUT"),
    DELETE("DELETE"),
    PATCH("PATCH");
}
