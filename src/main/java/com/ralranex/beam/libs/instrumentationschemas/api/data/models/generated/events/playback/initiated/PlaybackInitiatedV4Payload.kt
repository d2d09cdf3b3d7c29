/*
 * Gathers the content, media engine, playback, player and optional download parts into one
 * payload, which can be encoded to JSON or wrapped into a PlaybackInitiatedV4 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlaybackInitiatedV4Payload(
    val content: PlaybackInitiatedV4Content,
    val mediaEngine: PlaybackInitiatedV4MediaEngine,
    val playback: PlaybackInitiatedV4Playback,
    val player: PlaybackInitiatedV4Player,
    val download: PlaybackInitiatedV4Download? = null
) : EventPayload<PlaybackInitiatedV4> {
    /**
     * Encodes with the shared JsonUtils format and this class's generated serializer, which also
     * covers the nested serializable parts.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
    /**
     * Passes this payload with the caller's session order and device timestamp, since the payload
     * holds neither.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long) =
        PlaybackInitiatedV4(
            this,
            sessionOrder,
            deviceOccurredAt
        )
}
