/*
 * Wraps a seltevia captcha payload in a versioned event envelope that carries session order and
 * device time; the payload's buildEvent creates it, and serialize encodes the whole envelope,
 * payload included, through the shared JSON format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.seltevia

import kotlinx.serialization.Serializable
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.json.JsonElement

@Serializable
class IdentitySelteviaV1(
    val payload: IdentitySelteviaV1Payload? = null,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {
    /**
     * Set in the body rather than the constructor, so every instance has the same event type and
     * session update value.
     */
    override val eventType: String = "beam.events.identity.seltevia_1.1"
    override val sessionUpdate: String = "EXTEND"

    /**
     * serializer() is this class's generated serializer, so the nested payload is encoded by its
     * own serializer.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
