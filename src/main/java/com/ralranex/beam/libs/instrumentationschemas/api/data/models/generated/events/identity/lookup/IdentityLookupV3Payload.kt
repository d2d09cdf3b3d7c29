/*
 * Carries a lookup's identity details, serializes them through the shared JSON format, and builds
 * the enclosing versioned event from them.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class IdentityLookupV3Payload(
    val identity: IdentityLookupV3Identity
) : EventPayload<IdentityLookupV3> {
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * Passes this payload itself into the event, leaving event type and session update at their
     * constructor defaults.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentityLookupV3 {
      return IdentityLookupV3(
        payload = this,
        sessionOrder = sessionOrder,
        deviceOccurredAt = deviceOccurredAt
      )
    }
}
