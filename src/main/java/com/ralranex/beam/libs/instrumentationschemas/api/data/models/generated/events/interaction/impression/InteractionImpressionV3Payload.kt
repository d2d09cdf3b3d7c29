/*
 * Holds the optional fields of an interaction impression and turns them either into JSON or into
 * an InteractionImpressionV3 event. Every field defaults to null, so a payload can be built from
 * any subset of them.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class InteractionImpressionV3Payload(
    public val autoVideoEnabled: Boolean? = null,
    public val content: InteractionImpressionV3Content? = null,
    public val element: InteractionImpressionV3Element? = null,
    public val position: InteractionImpressionV3Position? = null,
    public val recommendations: InteractionImpressionV3Recommendations? = null,
    public val targetText: String? = null,
) : EventPayload<InteractionImpressionV3> {
    /**
     * Encodes through the generated serializer with the shared JsonUtils.format settings rather
     * than a default Json instance.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * Wraps this payload together with the caller's session order and device timestamp, passing
     * both values through unchanged.
     */
    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long,
    ): InteractionImpressionV3 =
        InteractionImpressionV3(
            this,
            sessionOrder,
            deviceOccurredAt,
        )
}
