/*
 * Bundles one measured request's duration, page, request and response into a payload that encodes
 * itself to JSON and builds a RequestMeasureV1 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class RequestMeasureV1Payload(
    public val duration: Double,
    public val page: RequestMeasureV1Page,
    public val request: RequestMeasureV1Request,
    public val response: RequestMeasureV1Response,
) : EventPayload<RequestMeasureV1> {
    /**
     * Encodes with the shared JsonUtils.format settings and this class's generated serializer,
     * which also encodes the nested page, request and response.
     */
    public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * Passes this payload, sessionOrder and deviceOccurredAt to the RequestMeasureV1 constructor,
     * in that order.
     */
    public override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long,
    ): RequestMeasureV1 = RequestMeasureV1(
        this,
        sessionOrder,
        deviceOccurredAt
    )
}
