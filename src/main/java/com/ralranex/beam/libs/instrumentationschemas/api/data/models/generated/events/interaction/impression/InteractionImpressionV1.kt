/*
 * Models an impression event built from a payload, a session order and a device timestamp, with a
 * fixed event type and session update tag, and turns itself into JSON through the shared JsonUtils
 * format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import kotlinx.serialization.json.encodeToJsonElement
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class InteractionImpressionV1(
    val payload: InteractionImpressionV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {
    /**
     * These two body properties have initializers, so kotlinx.serialization treats them as
     * defaults and writes them only when JsonUtils.format encodes defaults.
     */
    override val eventType: String = "beam.events.interaction.impression_1.0"
    override val sessionUpdate: String = "EXTEND"

    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(this)
    }
}
