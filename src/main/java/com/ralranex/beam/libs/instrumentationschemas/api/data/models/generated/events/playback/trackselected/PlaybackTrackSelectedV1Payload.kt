/*
 * Holds the body of a track-selected event: content, playback, playhead, track and trackChange.
 * Callers build this payload first, then call buildEvent with a session order and a device
 * timestamp to get a PlaybackTrackSelectedV1 that holds this same instance.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class PlaybackTrackSelectedV1Payload internal constructor(
    public val `content`: PlaybackTrackSelectedV1Content,
    public val `playback`: PlaybackTrackSelectedV1Playback,
    public val `playhead`: PlaybackTrackSelectedV1Playhead,
    public val `track`: PlaybackTrackSelectedV1Track,
    public val `trackChange`: PlaybackTrackSelectedV1TrackChange,
) : EventPayload<PlaybackTrackSelectedV1> {
    /**
     * Encodes only the payload, without sessionOrder, deviceOccurredAt or the event wrapper.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

    /**
     * Passes both values through unchecked, so the caller must supply a valid order and timestamp.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): PlaybackTrackSelectedV1 {
        return PlaybackTrackSelectedV1(
            this,
            sessionOrder,
            deviceOccurredAt,
        )
    }
}
