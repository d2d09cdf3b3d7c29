/*
 * Models a purchase event as a versioned event that carries a payload, its order within the
 * session and the device timestamp. It turns itself into JSON through the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.commerce.purchase

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class CommercePurchaseV1(
    public val payload: CommercePurchaseV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
) : VersionedEvent {
    /**
     * This is fixed in the class, so every instance reports the same type string.
     */
    override val eventType: String = "beam.events.commerce.purchase_1.1"

    override val sessionUpdate: String = "EXTEND"

    override public fun serialize(): JsonElement {
        // Passes the generated serializer explicitly, so encoding uses this class's own property
        // layout.
        return JsonUtils.format.encodeToJsonElement(CommercePurchaseV1.serializer(), this)
    }
}
