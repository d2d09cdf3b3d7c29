/*
 * Models a versioned commerce plan error event with an optional payload, session order and device
 * timestamp, and converts it into a JSON element.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.plan

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class CommercePlanErrorV2(
    val payload: CommercePlanErrorV2Payload? = null,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
) : VersionedEvent {
    /**
     * Fixed for the class, so every instance reports this event type.
     */
    override val eventType: String = "beam.errors.commerce.plan_2.1"
    override val sessionUpdate: String = "CONTINUE"

    /**
     * Encodes through the generated serializer and the shared JsonUtils format, so that format's
     * settings shape the output.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }
}
