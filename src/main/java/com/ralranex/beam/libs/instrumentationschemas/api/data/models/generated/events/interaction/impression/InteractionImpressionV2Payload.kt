/*
 * Impression payload that converts itself to a JSON tree and wraps itself in an
 * InteractionImpressionV2 event carrying a session order and a device timestamp.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class InteractionImpressionV2Payload(
    val content: InteractionImpressionV2Content? = null,
    val element: InteractionImpressionV2Element? = null,
    val position: InteractionImpressionV2Position? = null,
) : EventPayload<InteractionImpressionV2> {

    /**
     * Uses this class's generated serializer with the shared JsonUtils format, so that format's
     * settings decide the JSON output.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): InteractionImpressionV2 {
        // The event holds this same payload instance; both numbers pass through unchanged.
        return InteractionImpressionV2(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt
        )
    }
}
