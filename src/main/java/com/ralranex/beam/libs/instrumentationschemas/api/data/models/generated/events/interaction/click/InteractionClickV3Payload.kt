/*
 * Bundles a click's content, element and position into one payload that can encode itself to JSON
 * or wrap itself in an InteractionClickV3 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import kotlinx.serialization.json.encodeToJsonElement
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class InteractionClickV3Payload(
    public val content: InteractionClickV3Content? = null,
    public val element: InteractionClickV3Element? = null,
    public val position: InteractionClickV3Position? = null,
) : EventPayload<InteractionClickV3> {
    override fun serialize(): JsonElement {
        // The shared JsonUtils.format settings decide how the null fields are written.
        return JsonUtils.format.encodeToJsonElement(this)
    }

    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): InteractionClickV3 {
        // The caller supplies the session order and device time, and this payload is passed
        // unchanged to the event constructor alongside them.
        return InteractionClickV3(this, sessionOrder, deviceOccurredAt)
    }
}
