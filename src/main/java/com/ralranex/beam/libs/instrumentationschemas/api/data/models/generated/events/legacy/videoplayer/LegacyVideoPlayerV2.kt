/*
 * Models a legacy video player event that carries a payload and implements VersionedEvent;
 * serialize turns the whole object, payload included, into a JSON element with the shared
 * JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class LegacyVideoPlayerV2(
  public val payload: LegacyVideoPlayerV2Payload,
  override val sessionOrder: Int,
  override val deviceOccurredAt: Long,
  override val eventType: String = "beam.events.legacy.videoplayer_2.0",
  override val sessionUpdate: String = "EXTEND",
) : VersionedEvent {
  /**
   * Uses this class's generated serializer, so defaulted fields such as eventType appear in the
   * output only if JsonUtils.format encodes default values.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
