package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Payload of a playback beacon V2 event.
 *
 * @property beacon Beacon details
 * @property content Content details of the stream being played
 * @property playback Playback details
 * @property playhead Current playhead positions
 */
@Serializable
class PlaybackBeaconV2Payload(
    val beacon: PlaybackBeaconV2Details,
    val content: PlaybackBeaconV2Content,
    val playback: PlaybackBeaconV2Playback,
    val playhead: PlaybackBeaconV2Playhead,
) : EventPayload<PlaybackBeaconV2> {

    override fun serialize(): JsonElement {
        // Encodes with this class's plugin-generated serializer and the shared JsonUtils format,
        // so renaming a property renames its JSON key.
        return JsonUtils.format.encodeToJsonElement(
            serializer(), this
        )
    }

    /**
     * Wraps this payload in its event, passing sessionOrder and deviceOccurredAt through
     * unchanged.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long) =
        PlaybackBeaconV2(this, sessionOrder, deviceOccurredAt)
}
