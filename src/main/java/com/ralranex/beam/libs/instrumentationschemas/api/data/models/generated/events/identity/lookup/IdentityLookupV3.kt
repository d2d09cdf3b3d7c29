/*
 * Holds an identity lookup payload with its session order and device timestamp as a versioned
 * event, with fixed default event type and session-update strings.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class IdentityLookupV3(
    val payload: IdentityLookupV3Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.identity.lookup_3.1",
    override val sessionUpdate: String = "EXTEND"
) : VersionedEvent {
    /**
     * Uses the generated serializer with the shared JsonUtils format, so the payload is encoded as
     * a nested object.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
