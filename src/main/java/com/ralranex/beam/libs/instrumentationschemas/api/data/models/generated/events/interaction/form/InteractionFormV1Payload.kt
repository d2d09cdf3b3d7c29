/*
 * Wraps form details as an event payload that can encode itself to JSON and build an
 * InteractionFormV1 event from itself.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.form

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class InteractionFormV1Payload(
    val form: InteractionFormV1Details,
) : EventPayload<InteractionFormV1> {
    /**
     * Encodes through the class's generated serializer using the shared JsonUtils format.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

    /**
     * Passes this payload, with the caller's session order and device timestamp unchanged, into
     * the event constructor.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): InteractionFormV1 {
        return InteractionFormV1(
            this,
            sessionOrder,
            deviceOccurredAt
        )
    }
}
