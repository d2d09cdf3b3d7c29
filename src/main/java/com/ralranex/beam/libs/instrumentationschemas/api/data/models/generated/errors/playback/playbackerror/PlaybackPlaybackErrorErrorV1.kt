/*
 * Models a playback error event that pairs its payload with the session order and a device
 * timestamp, and encodes itself into a JSON tree through the shared format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlaybackPlaybackErrorErrorV1(
    val payload: PlaybackPlaybackErrorErrorV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.errors.playback.playback_1.3",
    override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
    /**
     * Uses the generated serializer, so whether the default eventType and sessionUpdate appear
     * depends on the shared format's default-encoding setting.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(
            serializer(),
            this
        )
    }
}
