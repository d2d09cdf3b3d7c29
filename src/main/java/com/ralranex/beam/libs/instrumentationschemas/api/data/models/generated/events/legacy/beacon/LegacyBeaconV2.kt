/*
 * Models a serializable VersionedEvent carrying a beacon payload, session order and device time;
 * serialize() converts it to a JSON tree.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.beacon

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class LegacyBeaconV2(
  val payload: LegacyBeaconV2Payload,
  override val sessionOrder: Int,
  override val deviceOccurredAt: Long,
) : VersionedEvent {
  /**
   * Constant, and identical for every instance.
   */
  override val eventType: String = "beam.events.legacy.beacon_2.1"

  override val sessionUpdate: String = "EXTEND"

  /**
   * Uses the generated serializer with the shared JsonUtils.format settings.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(LegacyBeaconV2.serializer(), this)
}
