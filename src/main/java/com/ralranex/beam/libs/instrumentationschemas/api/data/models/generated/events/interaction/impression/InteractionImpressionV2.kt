/*
 * Wraps an InteractionImpressionV2Payload, the session order and the device occurrence time into a
 * versioned event. The event type and session update values are preset, and callers may override
 * them.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class InteractionImpressionV2(
  public val `payload`: InteractionImpressionV2Payload,
  override val sessionOrder: Int,
  override val deviceOccurredAt: Long,
  /**
   * Description of the event type
   */
  override val eventType: String = "beam.events.interaction.impression_2.1",
  override val sessionUpdate: String = "EXTEND",
) : VersionedEvent {
  /**
   * Encodes the whole event through its generated serializer and the shared JsonUtils format, so
   * the payload becomes a nested JSON object.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(
    serializer(),
    this,
  )

}
