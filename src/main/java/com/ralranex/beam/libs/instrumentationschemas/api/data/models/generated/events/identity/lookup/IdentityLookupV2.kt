/*
 * Bundles an identity lookup payload with its session order and device time into a versioned event
 * that carries fixed type and session-update tags.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class IdentityLookupV2(
    public val payload: IdentityLookupV2Payload,
    public override val sessionOrder: Int,
    public override val deviceOccurredAt: Long
) : VersionedEvent {
  public override val eventType: String = "beam.events.identity.lookup_2.0"

  public override val sessionUpdate: String = "EXTEND"

  /**
   * Encodes the whole event, with the payload nested, through the shared JsonUtils format using
   * this class's generated serializer.
   */
  public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
