/*
 * Models a versioned playback state-change event: the caller supplies a payload, session order and
 * device timestamp, while the event type and session update fall back to fixed defaults, and
 * serialize turns the whole object into JSON through the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Playback statechange event, triggered when state changes.
 */
@Serializable
public class PlaybackStateChangeV1(
    public val payload: PlaybackStateChangeV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.playback.statechange_1.4",
    override val sessionUpdate: String = "EXTEND",
) : VersionedEvent {
  /**
   * Encodes with the class's generated serializer, so whether the defaulted eventType and
   * sessionUpdate are written depends on that shared format's settings.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
