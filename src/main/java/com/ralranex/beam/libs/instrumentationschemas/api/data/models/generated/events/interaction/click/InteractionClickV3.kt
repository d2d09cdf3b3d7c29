/*
 * Models a click interaction event: a payload plus the session order and device timestamp that
 * VersionedEvent requires, serialized to JSON through JsonUtils.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

// This class is auto-generated
@Serializable
class InteractionClickV3(
    val payload: InteractionClickV3Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
) : VersionedEvent {

    override val eventType: String = "beam.events.interaction.click_3.0"

    override val sessionUpdate: String = "EXTEND"

    override fun serialize(): JsonElement {
        // serializer() resolves to this class's generated serializer, so the payload nests inside
        // one JSON element.
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }
}
