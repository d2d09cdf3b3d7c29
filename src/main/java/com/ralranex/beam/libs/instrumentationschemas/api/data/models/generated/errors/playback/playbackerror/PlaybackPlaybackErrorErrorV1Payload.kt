/*
 * Holds the content, error, player and optional omd parts of a playback error and turns them into
 * either a JSON tree or a full event. buildEvent passes this same instance as the event's payload.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class PlaybackPlaybackErrorErrorV1Payload public constructor(
    @SerialName("content")
    public val content: PlaybackPlaybackErrorErrorV1Content,
    @SerialName("err")
    public val err: PlaybackPlaybackErrorErrorV1Error,
    @SerialName("player")
    public val player: PlaybackPlaybackErrorErrorV1Player,
    @SerialName("omd")
    public val omd: PlaybackPlaybackErrorErrorV1Omd? = null
) : EventPayload<PlaybackPlaybackErrorErrorV1> {
  /**
   * Adds the caller's session order number and device timestamp as given, with no checks on either
   * value.
   */
  override fun buildEvent(
    sessionOrder: Int,
    deviceOccurredAt: Long
  ): PlaybackPlaybackErrorErrorV1 = PlaybackPlaybackErrorErrorV1(
    payload = this,
    sessionOrder = sessionOrder,
    deviceOccurredAt = deviceOccurredAt,
  )

  /**
   * JSON keys come from the SerialName annotations; whether a null omd is written out depends on
   * how JsonUtils.format is configured.
   */
  public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
