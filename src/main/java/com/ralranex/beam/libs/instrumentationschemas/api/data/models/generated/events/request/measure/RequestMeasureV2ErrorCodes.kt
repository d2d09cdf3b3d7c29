/*
 * Serializable pair of an error code and its id, both required.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure

import kotlinx.serialization.Serializable

@Serializable
class RequestMeasureV2ErrorCodes(
    val code: String,
    val id: String,
)
