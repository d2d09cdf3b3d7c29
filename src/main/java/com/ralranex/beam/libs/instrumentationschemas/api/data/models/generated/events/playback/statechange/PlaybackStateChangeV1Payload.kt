/*
 * Bundles the content, playback, playhead, state-change and optional track blocks of a playback
 * state change into one serializable payload, which serialize turns into JSON and buildEvent wraps
 * into an event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlaybackStateChangeV1Payload(
    val content: PlaybackStateChangeV1Content,
    val playback: PlaybackStateChangeV1Playback,
    val playhead: PlaybackStateChangeV1Playhead,
    val stateChange: PlaybackStateChangeV1Details,
    val track: PlaybackStateChangeV1Track? = null
) : EventPayload<PlaybackStateChangeV1> {
    override fun serialize(): JsonElement {
        // Encodes through the shared JsonUtils format, so that format's settings decide the JSON
        // output.
        return JsonUtils.format.encodeToJsonElement(PlaybackStateChangeV1Payload.serializer(), this)
    }

    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): PlaybackStateChangeV1 {
        // The event receives this payload as is, along with the caller's session order and device
        // time.
        return PlaybackStateChangeV1(this, sessionOrder, deviceOccurredAt)
    }
}
