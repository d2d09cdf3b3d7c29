/*
 * Serializable set of HTTP methods; kotlinx encodes each constant by its name, which value repeats
 * as plain text.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure

import kotlinx.serialization.Serializable

@Serializable
enum class RequestMeasureV2Method(val value: String) {
    GET("GET"),
    POST("POST"),
    PUT("PUT"),
    DELETE("DELETE"),
    PATCH("PATCH")
}
