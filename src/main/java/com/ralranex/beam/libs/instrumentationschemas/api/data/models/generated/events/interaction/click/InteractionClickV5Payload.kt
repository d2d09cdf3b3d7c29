/*
 * Carries the optional fields of a click interaction event, wraps itself into an
 * InteractionClickV5 through buildEvent, and encodes itself to a JSON tree with the shared
 * JsonUtils.format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import kotlinx.serialization.Serializable
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.json.JsonElement

/**
 * Every property is nullable and defaults to null, so an empty payload is valid; whether null
 * fields appear in the JSON depends on the settings of JsonUtils.format.
 */
@Serializable
public class InteractionClickV5Payload(
    public val autoVideoEnabled: Boolean? = null,
    public val content: InteractionClickV5Content? = null,
    public val element: InteractionClickV5Element? = null,
    public val position: InteractionClickV5Position? = null,
    public val recommendations: InteractionClickV5Recommendations? = null,
    public val shortPreviewContentEditId: String? = null,
    public val targetText: String? = null,
) : EventPayload<InteractionClickV5> {
    /**
     * Hands this payload and both caller values to the event unchanged.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): InteractionClickV5 =
        InteractionClickV5(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt,
        )

    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(serializer(), this@InteractionClickV5Payload)
}
