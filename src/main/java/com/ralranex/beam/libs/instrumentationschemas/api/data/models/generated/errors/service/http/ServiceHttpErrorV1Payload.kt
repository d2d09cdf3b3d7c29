/*
 * Gathers required error, request and response sections plus two optional parts into one
 * serializable payload. serialize encodes it through the shared JsonUtils format, and buildEvent
 * wraps this payload with the given sessionOrder and deviceOccurredAt values in a
 * ServiceHttpErrorV1.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.service.http

import kotlinx.serialization.json.encodeToJsonElement
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class ServiceHttpErrorV1Payload(
    public val err: ServiceHttpErrorV1Error,
    public val request: ServiceHttpErrorV1Request,
    public val response: ServiceHttpErrorV1Response,
    public val clientFailure: ServiceHttpErrorV1ClientFailure? = null,
    public val omd: ServiceHttpErrorV1Omd? = null,
) : EventPayload<ServiceHttpErrorV1> {
    public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)

    public override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): ServiceHttpErrorV1 =
            ServiceHttpErrorV1(this, sessionOrder, deviceOccurredAt)
}
