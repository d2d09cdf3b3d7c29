/*
 * Top-level payload of a buffer event that groups the buffer, content, playback, player and
 * playhead sections with an optional track. serialize encodes the payload to JSON, while
 * buildEvent wraps it into a PlaybackBufferV2 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class PlaybackBufferV2Payload(
  public val buffer: PlaybackBufferV2Details,
  public val content: PlaybackBufferV2Content,
  public val playback: PlaybackBufferV2Playback,
  public val player: PlaybackBufferV2Player,
  public val playhead: PlaybackBufferV2Playhead,
  public val track: PlaybackBufferV2Track? = null,
) : EventPayload<PlaybackBufferV2> {
  /**
   * The generated serializer encodes each nested section through its own serializer, using the
   * shared JsonUtils format.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

  /**
   * The caller supplies the ordering and timestamp, which pass unchanged into the event together
   * with this payload.
   */
  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): PlaybackBufferV2 =
      PlaybackBufferV2(this, sessionOrder, deviceOccurredAt)
}
