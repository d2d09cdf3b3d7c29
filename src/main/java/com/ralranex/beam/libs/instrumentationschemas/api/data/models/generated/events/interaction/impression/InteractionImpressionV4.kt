/*
 * Impression event implementing VersionedEvent that wraps a payload with its session order and
 * device time, and keeps default event type and session update strings unless a caller passes
 * others.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class InteractionImpressionV4(
    val payload: InteractionImpressionV4Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.interaction.impression_4.1",
    override val sessionUpdate: String = "EXTEND",
) : VersionedEvent {
    /**
     * Encodes the whole object, payload included, with this class's generated serializer and the
     * shared JsonUtils.format instance.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
