/*
 * Wraps an impression payload, session order and device time as a VersionedEvent, fixing its event
 * type and session update, and encodes itself to JSON.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class InteractionImpressionV3(
    val payload: InteractionImpressionV3Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {
    /**
     * These have initializers, so kotlinx.serialization omits them from output unless
     * JsonUtils.format enables encodeDefaults.
     */
    override val eventType: String = "beam.events.interaction.impression_3.4"
    override val sessionUpdate: String = "EXTEND"

    /**
     * Returns a JsonElement tree rather than a string, built with the generated serializer and the
     * shared format.
     */
    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(serializer(), this)
}
