/*
 * Holds a voice interaction's data: required voice details plus optional content, navigation,
 * playback and search sections that default to null. It encodes itself to a JSON tree through the
 * shared JsonUtils format, and wraps itself with a session order and device timestamp into an
 * InteractionVoiceV1 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.voice

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
public class InteractionVoiceV1Payload(
    public val voice: InteractionVoiceV1Details,
    public val content: InteractionVoiceV1Content? = null,
    public val navigation: InteractionVoiceV1Navigation? = null,
    public val playback: InteractionVoiceV1Playback? = null,
    public val search: InteractionVoiceV1Search? = null,
) : EventPayload<InteractionVoiceV1> {
    public override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement<InteractionVoiceV1Payload>(this)

    /**
     * Both numbers pass through unchanged.
     */
    public override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): InteractionVoiceV1 =
        InteractionVoiceV1(
        payload = this,
        sessionOrder = sessionOrder,
        deviceOccurredAt = deviceOccurredAt
    )
}
