/*
 * Seek playback event implementing VersionedEvent: it holds a payload with session order and
 * device time, and encodes itself through the shared JSON format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlaybackSeekV1(
    val payload: PlaybackSeekV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
) : VersionedEvent {

    /**
     * This is a fixed type string, with EXTEND below as the fixed session update value.
     */
    override val eventType: String = "beam.events.playback.seek_1.4"

    override val sessionUpdate: String = "EXTEND"

    /**
     * Encodes through this class's generated serializer, yielding a JsonElement rather than text.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

}
