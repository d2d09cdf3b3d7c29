/*
 * Models a scroll interaction event for JSON output: a payload, the event's order within the
 * session and a device timestamp, with a fixed event type and session update.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.scroll

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
class InteractionScrollV1(
    val payload: InteractionScrollV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
): VersionedEvent {
    override val eventType: String = "beam.events.interaction.scroll_1.0"
    override val sessionUpdate: String = "EXTEND"

    /**
     * Encodes through the shared JsonUtils format, so that format's settings govern the resulting
     * JSON.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(this)
    }
}
