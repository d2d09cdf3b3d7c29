/*
 * Represents one commerce product-select event. It wraps a payload together with its session order
 * and device timestamp, and encodes itself to JSON through the shared format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.commerce.productselect

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The constructor is internal, so code outside the module gets instances through
 * CommerceProductSelectV1Payload.buildEvent.
 */
@Serializable
public class CommerceProductSelectV1 internal constructor(
    public val payload: CommerceProductSelectV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {
    override val eventType: String = "beam.events.commerce.productselect_1.0"

    override val sessionUpdate: String = "EXTEND"

    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
