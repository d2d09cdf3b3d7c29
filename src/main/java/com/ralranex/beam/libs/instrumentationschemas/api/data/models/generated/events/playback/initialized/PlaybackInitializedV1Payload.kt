/*
 * Groups content and player details as the playback payload, which serializes itself with the
 * shared JSON format and builds its full event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initialized

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlaybackInitializedV1Payload(
    val content: PlaybackInitializedV1Content,
    val player: PlaybackInitializedV1Player,
) : EventPayload<PlaybackInitializedV1> {

    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * Passes itself with the caller's session order and timestamp, leaving event type and session
     * update at their defaults.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): PlaybackInitializedV1 {
        return PlaybackInitializedV1(
            this,
            sessionOrder,
            deviceOccurredAt
        )
    }
}
