/*
 * Serializable event payload that bundles the required error with optional details and omd. It
 * encodes itself to JSON through the shared JsonUtils format, and wraps itself into an
 * IdentitySelteviaErrorV1 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class IdentitySelteviaErrorV1Payload(
    public val err: IdentitySelteviaErrorV1Error,
    public val seltevia: IdentitySelteviaErrorV1Details? = null,
    public val omd: IdentitySelteviaErrorV1Omd? = null,
) : EventPayload<IdentitySelteviaErrorV1> {
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(
        serializer(),
        this,
    )

    /**
     * Passes sessionOrder and deviceOccurredAt through unchanged, with this payload as the event's
     * payload.
     */
    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long,
    ): IdentitySelteviaErrorV1 = IdentitySelteviaErrorV1(
        payload = this,
        sessionOrder = sessionOrder,
        deviceOccurredAt = deviceOccurredAt,
    )
}
