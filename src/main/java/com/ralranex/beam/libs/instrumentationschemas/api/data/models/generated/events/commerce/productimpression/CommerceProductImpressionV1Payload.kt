/*
 * Holds the impressed product and serves as the payload half of the product-impression event,
 * which callers obtain by supplying a session order and device timestamp.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.commerce.productimpression

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class CommerceProductImpressionV1Payload(
    public val product: CommerceProductImpressionV1Product,
): EventPayload<CommerceProductImpressionV1> {
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
    /**
     * Passes this same payload object into the new event, so the event's serialized form nests
     * this product data.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): CommerceProductImpressionV1 =
        CommerceProductImpressionV1(this, sessionOrder, deviceOccurredAt)
}
