/*
 * Holds the data of a playback buffer event. serialize turns it into a JSON tree, and buildEvent
 * wraps this same instance with a caller-supplied session order and device timestamp into a
 * PlaybackBufferV1. Only track may be left out, and it defaults to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class PlaybackBufferV1Payload(
  public val buffer: PlaybackBufferV1Details,
  public val content: PlaybackBufferV1Content,
  public val playback: PlaybackBufferV1Playback,
  public val playhead: PlaybackBufferV1Playhead,
  public val track: PlaybackBufferV1Track? = null,
) : EventPayload<PlaybackBufferV1> {
  /**
   * Encodes with the plugin-generated serializer under the shared JsonUtils.format settings, so
   * the output follows that format's configuration.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

  /**
   * Passes this payload through unchanged. Both numbers come from the caller.
   */
  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): PlaybackBufferV1 =
    PlaybackBufferV1(this, sessionOrder, deviceOccurredAt)
}
