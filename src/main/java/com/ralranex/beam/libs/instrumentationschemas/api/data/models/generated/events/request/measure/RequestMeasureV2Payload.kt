/*
 * Packages one measured request and its response, with the duration, as an event payload;
 * serialize encodes it through the shared JsonUtils format, and buildEvent wraps it into a
 * RequestMeasureV2 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class RequestMeasureV2Payload(
    /**
     * The duration of the request
     */
    val duration: Double,
    val request: RequestMeasureV2Request,
    val response: RequestMeasureV2Response,
) : EventPayload<RequestMeasureV2> {
    override fun serialize(): JsonElement {
        // The generated serializer() also encodes the nested request and response into the same
        // JSON tree.
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): RequestMeasureV2 {
        // Passes this payload as it is; the session order and device time come from the caller.
        return RequestMeasureV2(this, sessionOrder, deviceOccurredAt)
    }
}
