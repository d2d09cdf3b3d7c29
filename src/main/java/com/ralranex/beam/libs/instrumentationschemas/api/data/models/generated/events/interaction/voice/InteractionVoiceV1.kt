/*
 * Models a voice interaction event with a payload, session order and device timestamp, and encodes
 * itself to a JSON element with the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.voice

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Interaction Event: Voice user interactions via voice
 */
@Serializable
class InteractionVoiceV1(
    val payload: InteractionVoiceV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {
    /**
     * Fixed for every instance, so only the constructor values differ between voice events.
     */
    override val eventType: String = "beam.events.interaction.voice_1.0"
    override val sessionUpdate: String = "CONTINUE"

    /**
     * Passing this class's own serializer makes encoding use its fields rather than the
     * VersionedEvent interface.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(InteractionVoiceV1.serializer(), this)
}
