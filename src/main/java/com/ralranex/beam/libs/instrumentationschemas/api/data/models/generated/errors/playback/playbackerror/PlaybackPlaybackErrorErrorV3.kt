/*
 * Defines a versioned playback-error event that carries a payload, a session order number and a
 * device timestamp, plus fixed type and session-update strings.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * A user was unable to play a piece of content.
 */
@Serializable
public class PlaybackPlaybackErrorErrorV3(
  public val payload: PlaybackPlaybackErrorErrorV3Payload,
  public override val sessionOrder: Int,
  public override val deviceOccurredAt: Long,
) : VersionedEvent {
  /**
   * Set in the class body rather than the constructor, so every instance reports this type.
   */
  public override val eventType: String = "beam.errors.playback.playback_3.3"

  /**
   * Always "CONTINUE" for this event.
   */
  public override val sessionUpdate: String = "CONTINUE"

  /**
   * Encodes with the shared JsonUtils.format, so the output follows that format's settings.
   */
  public override fun serialize(): JsonElement =
      JsonUtils.format.encodeToJsonElement(PlaybackPlaybackErrorErrorV3.serializer(), this)
}
