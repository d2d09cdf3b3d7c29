/*
 * Wraps an ad break beacon payload as a versioned event with a session order, a device timestamp,
 * a fixed event type string and a session update value, and turns it into JSON.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.breakbeacon

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class AdBreakBeaconV1(
  public val payload: AdBreakBeaconV1Payload,
  public override val sessionOrder: Int,
  public override val deviceOccurredAt: Long,
  public override val eventType: String = "beam.events.ad.breakbeacon_1.1",
  public override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
  /**
   * Encodes with this class's generated serializer through the shared JsonUtils format, so whether
   * the default-valued fields appear depends on that format's settings.
   */
  public override fun serialize(): JsonElement =
      JsonUtils.format.encodeToJsonElement(AdBreakBeaconV1.serializer(), this)
}
