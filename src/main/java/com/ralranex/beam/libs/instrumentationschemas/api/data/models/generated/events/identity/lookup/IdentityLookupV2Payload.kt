/*
 * Holds a lookup event's identity block and builds the full event: buildEvent wraps this payload
 * in an IdentityLookupV2 with the caller's timing fields.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class IdentityLookupV2Payload(
    public val identity: IdentityLookupV2Identity
) : EventPayload<IdentityLookupV2> {
  /**
   * Encodes only the payload, without the event's tags or timing.
   */
  public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

  /**
   * The event holds this very payload instance, not a copy.
   */
  public override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentityLookupV2 = IdentityLookupV2(payload = this, sessionOrder =
      sessionOrder, deviceOccurredAt = deviceOccurredAt)
}
