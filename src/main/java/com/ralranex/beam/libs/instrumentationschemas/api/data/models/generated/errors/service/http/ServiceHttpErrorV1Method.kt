/*
 * Serializable enum of five HTTP methods, each carrying its own name as value;
 * kotlinx.serialization encodes enum constants by name, not by this value property.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.service.http

import kotlinx.serialization.Serializable

@Serializable
public enum class ServiceHttpErrorV1Method(
    public val `value`: String,
) {
    GET(value = "GET"),
    POST(value = "POST"),
    PUT(value = "PUT"),
    DELETE(value = "DELETE"),
    PATCH(value = "PATCH"),
}
