/*
 * Models a playback-initiated event with a payload, session order and device time, plus fixed
 * event-type and session-update values, and encodes itself to JSON through the shared format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlaybackInitiatedV3(
    val payload: PlaybackInitiatedV3Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {
    override val eventType: String = "beam.events.playback.initiated_3.3"
    override val sessionUpdate: String = "EXTEND"

    override fun serialize(): JsonElement {
        // Encodes with the serialization plugin's serializer for this class, so the element
        // mirrors its declared properties.
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }
}
