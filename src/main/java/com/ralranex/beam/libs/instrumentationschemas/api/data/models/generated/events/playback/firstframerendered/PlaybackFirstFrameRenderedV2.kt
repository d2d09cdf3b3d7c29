/*
 * Serializable V2 first-frame-rendered event implementing VersionedEvent, pairing a payload with
 * sessionOrder and deviceOccurredAt, while eventType and sessionUpdate default to fixed strings.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.firstframerendered

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Generated type for beam.events.playback.firstframerendered_2.0
 */
@Serializable
public class PlaybackFirstFrameRenderedV2(
  public val payload: PlaybackFirstFrameRenderedV2Payload,
  override val sessionOrder: Int,
  override val deviceOccurredAt: Long,
  override val eventType: String = "beam.events.playback.firstframerendered_2.0",
  override val sessionUpdate: String = "EXTEND",
) : VersionedEvent {
  /**
   * Encodes this object with its own generated serializer through the shared JsonUtils.format
   * configuration, returning a JsonElement rather than a string.
   */
  override fun serialize(): JsonElement =
      JsonUtils.format.encodeToJsonElement(PlaybackFirstFrameRenderedV2.serializer(), this)
}
