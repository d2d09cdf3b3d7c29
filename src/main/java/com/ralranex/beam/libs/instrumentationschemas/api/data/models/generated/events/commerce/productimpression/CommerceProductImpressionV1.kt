/*
 * Wraps a product-impression payload with its session order and device timestamp as a versioned
 * event, fixes its event type and session update values, and can encode itself to JSON.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.commerce.productimpression

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class CommerceProductImpressionV1(
    public val payload: CommerceProductImpressionV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
): VersionedEvent {
    override val eventType: String = "beam.events.commerce.productimpression_1.0"
    override val sessionUpdate: String = "CONTINUE"

    /**
     * Encodes the whole event, with the payload nested inside it, through the shared JsonUtils
     * format using this class's generated serializer.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
