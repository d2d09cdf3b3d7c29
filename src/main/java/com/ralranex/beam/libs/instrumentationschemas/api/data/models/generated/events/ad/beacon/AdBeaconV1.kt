/*
 * Models an ad beacon event as a serializable VersionedEvent that carries a payload, a session
 * order and a device timestamp, and can turn itself into a JSON tree.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * eventType and sessionUpdate have defaults, so kotlinx omits them from output unless
 * JsonUtils.format sets encodeDefaults.
 */
@Serializable
public class AdBeaconV1(
  public val payload: AdBeaconV1Payload,
  override val sessionOrder: Int,
  override val deviceOccurredAt: Long,
  override val eventType: String = "beam.events.ad.beacon_1.2",
  override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
  /**
   * Encodes with this class's generated serializer through the shared JsonUtils.format, so that
   * format's settings decide the output. The result is a JsonElement tree, not a string.
   */
  public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
