/*
 * Wraps an error and an optional Omd as an event payload. The payload serializes itself to JSON
 * through the shared JsonUtils format and builds an IdentityTokenErrorV2 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.token

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class IdentityTokenErrorV2Payload(
    public val err: IdentityTokenErrorV2Error,
    public val omd: IdentityTokenErrorV2Omd? = null
) : EventPayload<IdentityTokenErrorV2> {
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * The event keeps this payload plus the session order and device timestamp passed in by the
     * caller, which are not checked here.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentityTokenErrorV2 = IdentityTokenErrorV2(
        payload = this,
        sessionOrder = sessionOrder,
        deviceOccurredAt = deviceOccurredAt
    )
}
