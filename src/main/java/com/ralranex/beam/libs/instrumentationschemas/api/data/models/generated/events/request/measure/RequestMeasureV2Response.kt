package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure

import kotlinx.serialization.Serializable

/**
 * errorCodes and statusCode default to null, so input without them still decodes. Only
 * deviceReceivedAt is required.
 */
@Serializable
class RequestMeasureV2Response(
    /**
     * The timestamp of when the response was received on the device in UTC
     */
    val deviceReceivedAt: Long,
    val errorCodes: Array<RequestMeasureV2ErrorCodes>? = null,
    /**
     * The HTTP response status code
     */
    val statusCode: Int? = null,
)
