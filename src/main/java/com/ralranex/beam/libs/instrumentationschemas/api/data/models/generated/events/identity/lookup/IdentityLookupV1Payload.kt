/*
 * Carries the identity action and screen name for a lookup event, and can either serialize itself
 * or be wrapped into an IdentityLookupV1.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class IdentityLookupV1Payload(
    val identity: IdentityLookupV1Identity,
    val screenName: String,
) : EventPayload<IdentityLookupV1> {
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * Wraps this same payload instance in a new event, so the event's payload is this object; the
     * session order and timestamp are passed through unchanged.
     */
    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long,
    ): IdentityLookupV1 {
        return IdentityLookupV1(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt,
        )
    }
}
