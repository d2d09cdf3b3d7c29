/*
 * Bundles the optional parts of a click payload, each nullable with a null default, and implements
 * EventPayload so it can encode itself to JSON and wrap itself in an InteractionClickV6.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class InteractionClickV6Payload(
    val content: InteractionClickV6Content? = null,
    val element: InteractionClickV6Element? = null,
    val meta: Array<JsonObject>? = null,
    val playback: InteractionClickV6Playback? = null,
    val position: InteractionClickV6Position? = null,
    val recommendations: InteractionClickV6Recommendations? = null,
    val targetText: String? = null
) : EventPayload<InteractionClickV6> {

    /**
     * Uses the generated serializer with the shared JsonUtils.format configuration.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * Wraps this payload with the caller's order and timestamp, unchecked.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): InteractionClickV6 =
        InteractionClickV6(this, sessionOrder, deviceOccurredAt)
}
