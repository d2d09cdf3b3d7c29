/*
 * Describes one versioned event that marks the end of playback info resolution. It holds a
 * payload, a session order and a device timestamp, carries a fixed event type and session update,
 * and encodes itself to JSON through the shared format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.inforesolutionend

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class PlaybackInfoResolutionEndV1 internal constructor(
  public val payload: PlaybackInfoResolutionEndV1Payload,
  public override val sessionOrder: Int,
  public override val deviceOccurredAt: Long,
) : VersionedEvent {
  /**
   * Set in the class body rather than passed to the constructor, so every instance carries this
   * same value.
   */
  public override val eventType: String = "beam.events.playback.inforesolutionend_1.4"

  public override val sessionUpdate: String = "CONTINUE"

  public override fun serialize(): JsonElement {
    // The serializer for this class covers the payload, the constructor fields and the body
    // properties, so the output depends on the configuration of JsonUtils.format.
    val serializer: KSerializer<PlaybackInfoResolutionEndV1> = serializer()
    return JsonUtils.format.encodeToJsonElement(serializer,this)
  }
}
