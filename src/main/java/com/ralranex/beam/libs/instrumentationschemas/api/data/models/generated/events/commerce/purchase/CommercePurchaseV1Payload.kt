/*
 * Holds the purchased product and the purchase details as a serializable event payload, which can
 * encode itself to JSON through the shared format or wrap itself in a CommercePurchaseV1 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.commerce.purchase

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class CommercePurchaseV1Payload(
  public val product: CommercePurchaseV1Product,
  public val purchase: CommercePurchaseV1Details,
) : EventPayload<CommercePurchaseV1> {
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

  /**
   * Builds the event from this payload plus the caller's session order and device timestamp, which
   * fill the remaining constructor positions.
   */
  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): CommercePurchaseV1 =
      CommercePurchaseV1(payload = this, sessionOrder, deviceOccurredAt)
}
