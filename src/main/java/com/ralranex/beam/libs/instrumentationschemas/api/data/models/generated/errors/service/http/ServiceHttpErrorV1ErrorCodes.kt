/*
 * Serializable pair of a code and an id, both required non-null strings with no defaults.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.service.http

import kotlinx.serialization.Serializable

@Serializable
public class ServiceHttpErrorV1ErrorCodes(
    public val code: String,
    public val id: String,
)
