package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlaybackBufferV2(
    val payload: PlaybackBufferV2Payload,
    /**
     * The session order the event took place on a client device
     */
    override val sessionOrder: Int,
    /**
     * Timestamp of when the event occurred on a client device
     */
    override val deviceOccurredAt: Long,
) : VersionedEvent {
    /**
     * Fixed for every instance; the 2.0 suffix matches this V2 schema.
     */
    override val eventType: String = "beam.events.playback.buffer_2.0"

    override val sessionUpdate: String = "CONTINUE"

    /**
     * Encodes with the shared JsonUtils format, so its settings shape the output.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(PlaybackBufferV2.serializer(), this)
    }
}
