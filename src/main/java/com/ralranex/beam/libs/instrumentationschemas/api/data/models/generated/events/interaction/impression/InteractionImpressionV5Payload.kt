/*
 * Carries the optional parts of an impression payload and turns itself either into a JSON tree
 * through the shared JsonUtils format or into an InteractionImpressionV5 event built from a
 * session order and a deviceOccurredAt value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class InteractionImpressionV5Payload(
    val content: InteractionImpressionV5Content? = null,
    val element: InteractionImpressionV5Element? = null,
    val meta: Array<JsonObject>? = null,
    val playback: InteractionImpressionV5Playback? = null,
    val position: InteractionImpressionV5Position? = null,
    val recommendations: InteractionImpressionV5Recommendations? = null,
    val targetText: String? = null
)
    : EventPayload<InteractionImpressionV5> {
    /**
     * Uses this class's generated serializer, so the shared format's settings decide how null
     * fields are written.
     */
    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(
            serializer(),
            this
        )

    /**
     * The event receives this payload along with both caller values, unchanged.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): InteractionImpressionV5 =
        InteractionImpressionV5(
            this,
            sessionOrder,
            deviceOccurredAt
        )
}
