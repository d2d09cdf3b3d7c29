/*
 * Models a click interaction event that pairs a payload with session order and device timestamp,
 * and encodes itself into a JSON tree.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
class InteractionClickV4(
    val payload: InteractionClickV4Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.interaction.click_4.4",
    override val sessionUpdate: String = "EXTEND",
) : VersionedEvent {
    /**
     * Encodes the whole object, payload included, with the format held in JsonUtils. Whether the
     * default eventType and sessionUpdate values appear in the output depends on that format's
     * settings.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)
}
