/*
 * Carries the optional fields of an interaction impression, each defaulting to null. It implements
 * EventPayload so the caller can either encode it to JSON or wrap it into an
 * InteractionImpressionV4 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class InteractionImpressionV4Payload(
    val autoVideoEnabled: Boolean? = null,
    val content: InteractionImpressionV4Content? = null,
    val element: InteractionImpressionV4Element? = null,
    val position: InteractionImpressionV4Position? = null,
    val recommendations: InteractionImpressionV4Recommendations? = null,
    val shortPreviewContentEditId: String? = null,
    val targetText: String? = null,
) : EventPayload<InteractionImpressionV4> {
    /**
     * Encodes with the shared JsonUtils.format instance and this class's generated serializer, so
     * all payloads share one JSON configuration.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(
        serializer(),
        this,
    )

    /**
     * Wraps this same instance; the caller supplies sessionOrder and deviceOccurredAt, which pass
     * through unchanged.
     */
    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long,
    ): InteractionImpressionV4 = InteractionImpressionV4(
        payload = this,
        sessionOrder = sessionOrder,
        deviceOccurredAt = deviceOccurredAt,
    )
}
