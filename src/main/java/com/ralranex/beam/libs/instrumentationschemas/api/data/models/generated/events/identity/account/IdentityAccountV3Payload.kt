/*
 * Wraps account details as an event payload that converts itself to JSON or to a full event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class IdentityAccountV3Payload(
  public val account: IdentityAccountV3Details,
) : EventPayload<IdentityAccountV3> {
  /**
   * Encodes through the shared JsonUtils format with this class's generated serializer.
   */
  public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

  /**
   * The caller supplies session order and device time, and this payload becomes the event's body.
   */
  public override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentityAccountV3 =
      IdentityAccountV3(this, sessionOrder, deviceOccurredAt)
}
