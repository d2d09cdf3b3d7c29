/*
 * Groups the content, playback, playhead and seek sections of a seek event, with optional chapter
 * and track, and turns them into either a PlaybackSeekV1 event or a JSON element.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class PlaybackSeekV1Payload(
  public val content: PlaybackSeekV1Content,
  public val playback: PlaybackSeekV1Playback,
  public val playhead: PlaybackSeekV1Playhead,
  public val seek: PlaybackSeekV1Details,
  public val chapter: PlaybackSeekV1Chapter? = null,
  public val track: PlaybackSeekV1Track? = null,
) : EventPayload<PlaybackSeekV1> {
  /**
   * Hands this same instance to the event, so the caller supplies only the session order and the
   * device time.
   */
  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): PlaybackSeekV1 =
      PlaybackSeekV1(
          payload = this, sessionOrder = sessionOrder, deviceOccurredAt = deviceOccurredAt)

  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
