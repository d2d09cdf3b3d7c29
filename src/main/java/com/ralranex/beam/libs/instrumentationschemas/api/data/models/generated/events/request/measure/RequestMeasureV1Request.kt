/*
 * Holds the details of one measured request: when the device sent it, its HTTP method, its retry
 * count, its trace id and its url.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure

import kotlinx.serialization.Serializable

@Serializable
public class RequestMeasureV1Request(
    public val deviceSentAt: Long,
    public val method: RequestMeasureV1Method,
    public val retryCount: Int,
    public val traceId: String,
    public val url: String,
)
