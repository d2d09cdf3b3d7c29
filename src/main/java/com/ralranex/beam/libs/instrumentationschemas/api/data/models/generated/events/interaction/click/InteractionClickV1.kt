/*
 * Wraps a click payload in a versioned event that also carries session order and device time, with
 * the event type and session update defaulting to fixed strings, and encodes the whole event to
 * JSON.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class InteractionClickV1(
    @SerialName("payload")
    val payload: InteractionClickV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.interaction.click_1.0",
    override val sessionUpdate: String = "EXTEND",
): VersionedEvent {
    /**
     * Encodes with this class's generated serializer through the shared JsonUtils format, so the
     * payload appears under its "payload" key.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }
}
