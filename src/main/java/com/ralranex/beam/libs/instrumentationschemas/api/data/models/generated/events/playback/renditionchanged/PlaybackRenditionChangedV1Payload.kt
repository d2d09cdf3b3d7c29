/*
 * Groups content, playback, playhead, stream and optional track data for a rendition change.
 * Callers build this payload and then turn it into an event; serialize encodes only the payload,
 * without session order or timestamp.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class PlaybackRenditionChangedV1Payload(
  public val content: PlaybackRenditionChangedV1Content,
  public val playback: PlaybackRenditionChangedV1Playback,
  public val playhead: PlaybackRenditionChangedV1Playhead,
  public val stream: PlaybackRenditionChangedV1Stream,
  public val track: PlaybackRenditionChangedV1Track? = null,
) : EventPayload<PlaybackRenditionChangedV1> {
  public override fun serialize(): JsonElement =
      JsonUtils.format.encodeToJsonElement(serializer(), this)

  /**
   * Wraps this same payload instance, so later changes to it show in the event, and passes both
   * arguments through unchanged.
   */
  public override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long):
      PlaybackRenditionChangedV1 = PlaybackRenditionChangedV1(this, sessionOrder, deviceOccurredAt)
}
