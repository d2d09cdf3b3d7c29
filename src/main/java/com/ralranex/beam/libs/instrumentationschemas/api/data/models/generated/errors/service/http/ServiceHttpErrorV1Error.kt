/*
 * Error section of the payload; scope has no constructor parameter, so new instances hold
 * BACKGROUND.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.service.http

import kotlinx.serialization.Serializable

@Serializable
public class ServiceHttpErrorV1Error {
    public val scope: String = "BACKGROUND"
}
