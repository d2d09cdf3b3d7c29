package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure

import kotlinx.serialization.Serializable

/**
 * Every field lacks a default, so decoding fails if any one is absent.
 */
@Serializable
class RequestMeasureV2Request(
    /**
     * The timestamp of when the request was sent from the device in UTC
     */
    val deviceSentAt: Long,
    /**
     * The HTTP request method
     */
    val method: RequestMeasureV2Method,
    /**
     * The number of retries on the request
     */
    val retryCount: Int,
    /**
     * The trace ID of the request
     */
    val traceId: String,
    /**
     * The relative URL/path of the request
     */
    val url: String,
)
