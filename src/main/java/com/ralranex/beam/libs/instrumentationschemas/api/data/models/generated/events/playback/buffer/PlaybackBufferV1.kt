/*
 * Models a versioned buffer event holding a payload, session order and device time, with event
 * type and session update set by defaults.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class PlaybackBufferV1(
  public val payload: PlaybackBufferV1Payload,
  public override val sessionOrder: Int,
  public override val deviceOccurredAt: Long,
  public override val eventType: String = "beam.events.playback.buffer_1.5",
  public override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
  /**
   * Uses the generated serializer, so default-valued fields appear in the JSON only if the shared
   * format encodes defaults.
   */
  public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
