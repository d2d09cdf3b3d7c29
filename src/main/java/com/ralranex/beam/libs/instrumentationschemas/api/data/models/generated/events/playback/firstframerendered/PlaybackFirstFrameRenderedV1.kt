/*
 * Wraps a first-frame-rendered playback payload as a versioned event, together with its session
 * sequence number and device timestamp. The whole event, nested payload included, is encoded to a
 * JSON element through the shared formatter.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.firstframerendered

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlaybackFirstFrameRenderedV1(
    val payload: PlaybackFirstFrameRenderedV1Payload,

    /** Session sequence number for this event */
    override val sessionOrder: Int,

    /** Timestamp taken from the device clock */
    override val deviceOccurredAt: Long,

    ) : VersionedEvent {
    override val eventType: String = "beam.events.playback.firstframerendered_1.4"
    override val sessionUpdate: String = "EXTEND"

    /**
     * The plugin-generated serializer() for this class encodes the nested payload inside the same
     * element, not as a separate one.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
