/*
 * Models a versioned interaction impression event that carries a payload plus session order and
 * device time, and turns itself into a JSON tree through the shared format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class InteractionImpressionV5(
    public val payload: InteractionImpressionV5Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {
    override val eventType: String = "beam.events.interaction.impression_5.4"

    override val sessionUpdate: String = "EXTEND"

    /**
     * Encodes with this class's generated serializer; whether the fixed eventType and
     * sessionUpdate values are written depends on how JsonUtils.format treats default values.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
