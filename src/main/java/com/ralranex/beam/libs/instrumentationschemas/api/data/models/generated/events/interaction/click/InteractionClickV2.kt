/*
 * Models a versioned click event and turns it into a JSON tree through the shared JsonUtils
 * format, with the event type and session update fixed by default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** Versioned interaction click event. */
@Serializable
class InteractionClickV2(
  val payload: InteractionClickV2Payload,
  override val sessionOrder: Int,
  override val deviceOccurredAt: Long,
  override val eventType: String = "beam.events.interaction.click_2.0",
  override val sessionUpdate: String = "EXTEND"
) : VersionedEvent {
  /**
   * Output depends on JsonUtils.format settings, such as whether fields left at their defaults are
   * written.
   */
  override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(Companion.serializer(), this)
    }
}
