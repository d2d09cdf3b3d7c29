/*
 * Carries a scroll interaction's details and optional content. serialize encodes it to a JSON
 * element with the shared format. buildEvent wraps it, with a session order and device time, into
 * an InteractionScrollV1 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.scroll

import kotlinx.serialization.Serializable
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
class InteractionScrollV1Payload(
    val scroll: InteractionScrollV1Details,
    val content: InteractionScrollV1Content? = null,
) : EventPayload<InteractionScrollV1> {
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): InteractionScrollV1 {
        return InteractionScrollV1(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt
        )
    }
}
