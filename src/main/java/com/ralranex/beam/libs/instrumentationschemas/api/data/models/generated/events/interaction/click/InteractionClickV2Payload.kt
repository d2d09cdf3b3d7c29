/*
 * Groups the content, element and position parts of a click and implements EventPayload, so it can
 * encode itself to JSON or wrap itself in an InteractionClickV2 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class InteractionClickV2Payload(
    val content: InteractionClickV2Content? = null,
    val element: InteractionClickV2Element? = null,
    val position: InteractionClickV2Position? = null,
) : EventPayload<InteractionClickV2> {
    /**
     * Encodes with the shared JsonUtils.format settings and this class's generated serializer.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(Companion.serializer(), this)
    /**
     * Passes this payload on with the caller's session order and device timestamp.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): InteractionClickV2 =
        InteractionClickV2(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt)
}
