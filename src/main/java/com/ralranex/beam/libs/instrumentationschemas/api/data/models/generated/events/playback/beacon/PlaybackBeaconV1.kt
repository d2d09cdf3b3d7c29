/*
 * Models a versioned playback beacon event: a PlaybackBeaconV1Payload plus session order and
 * device time, with fixed defaults for the event type and session update, turned into a JSON tree
 * by serialize.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlaybackBeaconV1 (
    val payload: PlaybackBeaconV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.playback.beacon_1.0",
    override val sessionUpdate: String = "CONTINUE"
) : VersionedEvent {
    @Suppress("HardCodedStringLiteral")
    override  fun serialize(): JsonElement {
        // Encodes with this class's generated serializer under the shared JsonUtils.format
        // settings.
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }
}
