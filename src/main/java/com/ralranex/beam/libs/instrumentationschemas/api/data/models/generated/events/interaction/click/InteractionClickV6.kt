/*
 * Models a click interaction event with its payload, session order and device time, plus default
 * event-type and session-update strings, and encodes itself to a JSON tree.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class InteractionClickV6(
    public val payload: InteractionClickV6Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.interaction.click_6.5",
    override val sessionUpdate: String = "EXTEND",
) : VersionedEvent {
    /**
     * Uses the shared JsonUtils format, so whether default eventType and sessionUpdate values
     * appear depends on that format's settings.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
