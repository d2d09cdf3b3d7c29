/*
 * Wraps an identity lookup payload in a versioned event, adding the session order and device
 * timestamp that the caller supplies. Every instance carries the same fixed event type string and
 * the EXTEND session update value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class IdentityLookupV1(
    val payload: IdentityLookupV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {
    override val eventType: String = "beam.events.identity.lookup_1.0"
    override val sessionUpdate: String = "EXTEND"

    /**
     * Encodes the whole event, payload included, with the shared JsonUtils format.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
