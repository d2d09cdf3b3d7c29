/*
 * Serializable record of a receive time, status code and optional error codes, which default to
 * null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure

import kotlinx.serialization.Serializable

@Serializable
class RequestMeasureV1Response(
    val deviceReceivedAt: Long,
    val statusCode: Int,
    val errorCodes: Array<RequestMeasureV1ErrorCodes>? = null,
)
