/*
 * Carries the data of a product-select event: a required product and an optional purchase. It
 * becomes a full event once paired with a session order and a device time.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.commerce.productselect

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class CommerceProductSelectV1Payload public constructor(
    public val product: CommerceProductSelectV1Product,
    public val purchase: CommerceProductSelectV1Purchase? = null,
) : EventPayload<CommerceProductSelectV1> {
    /**
     * Passes this same payload instance into the event, so the event and the payload share one
     * object.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): CommerceProductSelectV1 =
        CommerceProductSelectV1(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt
        )

    /**
     * Encodes only the payload's own fields, without the event's type, order or timestamp.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
