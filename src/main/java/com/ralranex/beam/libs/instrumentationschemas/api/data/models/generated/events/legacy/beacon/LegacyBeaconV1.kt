/*
 * Versioned event carrying a payload, session order and device timestamp; serialize turns it into
 * a JSON tree through the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.beacon

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class LegacyBeaconV1(
  public val payload: LegacyBeaconV1Payload,
  override val sessionOrder: Int,
  override val deviceOccurredAt: Long,
) : VersionedEvent {
  /**
   * Constant initialized properties are encoded only if that format writes default values.
   */
  override val eventType: String = "beam.events.legacy.beacon_1.0"

  override val sessionUpdate: String = "EXTEND"

  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
