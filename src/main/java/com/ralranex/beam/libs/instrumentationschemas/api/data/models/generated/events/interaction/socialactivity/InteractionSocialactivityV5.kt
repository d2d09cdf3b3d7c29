/*
 * Models one socialactivity interaction as a versioned event: the caller supplies the payload,
 * session order and device time, while the event type and session update are fixed, and serialize
 * turns the whole object into JSON through the shared format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Event type: beam.events.interaction.socialactivity_5.2
 * Definition: Event describing a socialactivity interaction.
 */
@Serializable
class InteractionSocialactivityV5(
    val payload: InteractionSocialactivityV5Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {
    override val eventType: String = "beam.events.interaction.socialactivity_5.2"

    /**
     * Same for every instance, so each such event asks to extend the session.
     */
    override val sessionUpdate: String = "EXTEND"

    /**
     * Uses this class's own generated serializer, so the property names here decide the JSON keys.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
