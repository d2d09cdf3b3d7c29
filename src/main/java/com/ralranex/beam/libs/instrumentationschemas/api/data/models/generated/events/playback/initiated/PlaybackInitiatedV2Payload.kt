/*
 * Carries the data of a playback-initiated event and produces both its JSON form and the event
 * object. The content, media engine, playback and player parts are required, while download
 * defaults to null when omitted.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlaybackInitiatedV2Payload(
    val content: PlaybackInitiatedV2Content,
    val mediaEngine: PlaybackInitiatedV2MediaEngine,
    val playback: PlaybackInitiatedV2Playback,
    val player: PlaybackInitiatedV2Player,
    val download: PlaybackInitiatedV2Download? = null
) : EventPayload<PlaybackInitiatedV2> {
    override fun serialize(): JsonElement {
        // Encodes with the shared JsonUtils format, so that format's settings decide how this
        // payload's fields are written.
        return JsonUtils.format.encodeToJsonElement(PlaybackInitiatedV2Payload.serializer(), this)
    }

    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): PlaybackInitiatedV2 {
        return PlaybackInitiatedV2(this, sessionOrder, deviceOccurredAt)
    }
}
