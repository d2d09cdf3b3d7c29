/*
 * Wraps a playback beacon payload, with its session order and device timestamp, as a
 * VersionedEvent, and turns itself into a JSON tree through the shared JsonUtils format and its
 * generated serializer.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Playback beacon event
 * version 2.3
 */
@Serializable
public class PlaybackBeaconV2(
    public val payload: PlaybackBeaconV2Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
) : VersionedEvent {
    /**
     * This value is the same for every instance and does not depend on the payload.
     */
    override val eventType: String = "beam.events.playback.beacon_2.3"

    override val sessionUpdate: String = "CONTINUE"

    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(PlaybackBeaconV2.serializer(), this)
    }
}
