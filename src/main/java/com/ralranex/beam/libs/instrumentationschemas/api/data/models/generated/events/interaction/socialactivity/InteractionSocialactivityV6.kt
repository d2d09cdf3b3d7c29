/*
 * Wraps a social-activity payload with its session order and device timestamp as a versioned
 * event, and turns itself into JSON through the shared format in JsonUtils.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class InteractionSocialactivityV6(
    public val payload: InteractionSocialactivityV6Payload,
    override val sessionOrder: kotlin.Int,
    override val deviceOccurredAt: kotlin.Long,
) : VersionedEvent {
    /**
     * Set in the class body, so every instance reports this same value whatever the constructor
     * gets.
     */
    override val eventType: kotlin.String = "beam.events.interaction.socialactivity_6.0"

    override val sessionUpdate: kotlin.String = "EXTEND"

    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
