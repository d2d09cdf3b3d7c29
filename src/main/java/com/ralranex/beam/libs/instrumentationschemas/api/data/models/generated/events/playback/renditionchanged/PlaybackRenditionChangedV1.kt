/*
 * Wraps a rendition-change payload, its session order and its device timestamp in one versioned
 * event, and encodes the whole event to JSON through the shared format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class PlaybackRenditionChangedV1(
  public val payload: PlaybackRenditionChangedV1Payload,
  override val sessionOrder: Int,
  override val deviceOccurredAt: Long,
) : VersionedEvent {
  /**
   * Fixed per class, so every instance reports this event type whatever its payload holds.
   */
  override val eventType: String = "beam.events.playback.renditionchanged_1.5"

  override val sessionUpdate: String = "CONTINUE"

  public override fun serialize(): JsonElement =
      JsonUtils.format.encodeToJsonElement(serializer(), this)
}
