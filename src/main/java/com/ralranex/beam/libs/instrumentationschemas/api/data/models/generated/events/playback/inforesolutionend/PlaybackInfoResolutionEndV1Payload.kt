/*
 * Holds the content and playback parts of the event. Because the event's constructor is internal,
 * buildEvent is how code outside the module creates the full event. The payload can also be
 * encoded to JSON by itself through the same shared format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.inforesolutionend

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class PlaybackInfoResolutionEndV1Payload public constructor(
  public val content: PlaybackInfoResolutionEndV1Content,
  public val playback: PlaybackInfoResolutionEndV1Playback,
) : EventPayload<PlaybackInfoResolutionEndV1> {
  public override fun serialize(): JsonElement {
    val serializer: KSerializer<PlaybackInfoResolutionEndV1Payload> = serializer()
    return JsonUtils.format.encodeToJsonElement(serializer,this)
  }

  /**
   * Passes this same instance as the event's payload, so the event refers back to it. The caller
   * supplies the session order and the device timestamp.
   */
  public override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long):
      PlaybackInfoResolutionEndV1 = PlaybackInfoResolutionEndV1(
    payload = this,
    sessionOrder = sessionOrder,
    deviceOccurredAt = deviceOccurredAt,
  )
}
