/*
 * Wraps a track-selected payload with a session order and a device timestamp to form one versioned
 * event. serialize encodes the whole event, payload included, through the shared JSON format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The constructor is internal, so code outside this module gets an event through
 * PlaybackTrackSelectedV1Payload.buildEvent.
 */
@Serializable
public class PlaybackTrackSelectedV1 internal constructor(
    public val `payload`: PlaybackTrackSelectedV1Payload,
    override val `sessionOrder`: kotlin.Int,
    override val `deviceOccurredAt`: kotlin.Long,
) : VersionedEvent {
    override val `eventType`: String = "beam.events.playback.trackselected_1.3"

    override val `sessionUpdate`: String = "EXTEND"

    override fun serialize(): JsonElement {
        // Uses this class's own generated serializer, so the payload is nested under the payload
        // field.
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }
}
