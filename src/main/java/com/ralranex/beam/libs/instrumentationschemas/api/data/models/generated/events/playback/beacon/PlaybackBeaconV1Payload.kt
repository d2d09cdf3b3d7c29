/*
 * Groups the beacon, content, playback and playhead parts of one playback beacon event. It can be
 * turned into JSON through the shared JsonUtils format, or into a full event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlaybackBeaconV1Payload(
    val beacon: PlaybackBeaconV1Details,
    val content: PlaybackBeaconV1Content,
    val playback: PlaybackBeaconV1Playback,
    val playhead: PlaybackBeaconV1Playhead,
) : EventPayload<PlaybackBeaconV1> {
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(PlaybackBeaconV1Payload.serializer(), this)
    }

    /**
     * Wraps this payload with the caller's session order and device timestamp, both passed through
     * unchanged.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): PlaybackBeaconV1 =
        PlaybackBeaconV1(this, sessionOrder, deviceOccurredAt)
}
