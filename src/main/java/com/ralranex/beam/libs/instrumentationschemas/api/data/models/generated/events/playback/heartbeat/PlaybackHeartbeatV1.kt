/*
 * Builds a serializable playback heartbeat event that carries a payload, session order and device
 * time, with fixed default event type and session update strings, and turns itself into a JSON
 * tree.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat

import kotlinx.serialization.json.encodeToJsonElement
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class PlaybackHeartbeatV1(
    public val payload: PlaybackHeartbeatV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.playback.heartbeat_1.5",
    override val sessionUpdate: String = "EXTEND",
) : VersionedEvent {
    /**
     * Encodes the whole object, payload included, with the shared JsonUtils format, so whether
     * default fields appear depends on that format's settings.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)

}
