package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Interaction click event.
 *
 * @param payload interactionClickV5Payload
 * @param sessionOrder Identifier to describe ordinally the events fired within the session.
 * @param deviceOccurredAt The time at which the event occurred on the device.
 * @property eventType beam.events.interaction.click_5.1
 * @property sessionUpdate EXTEND
 */
@Serializable
class InteractionClickV5(
  val payload: InteractionClickV5Payload,
  override val sessionOrder: Int,
  override val deviceOccurredAt: Long,
) : VersionedEvent {
  /**
   * Fixed per class, not a constructor argument; the string carries minor version 5.1, which the
   * class name omits.
   */
  override val eventType: String = "beam.events.interaction.click_5.1"
  /**
   * Every click event reports EXTEND.
   */
  override val sessionUpdate: String = "EXTEND"

  /**
   * Encodes through this class's own generated serializer with the shared JsonUtils format, so
   * every instance is written by the same rules.
   */
  override fun serialize(): JsonElement =
    JsonUtils.format.encodeToJsonElement(serializer(), this)
}
