/*
 * Holds one error code and its id as a serializable request-measure value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure

import kotlinx.serialization.Serializable

@Serializable
public class RequestMeasureV1ErrorCodes(
    public val code: String,
    public val id: String,
)
