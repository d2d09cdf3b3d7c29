/*
 * Wraps an account error payload with its session order and device timestamp as a versioned event,
 * which encodes itself to JSON through the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Account error event
 */
@Serializable
public class IdentityAccountErrorV1(
  public val payload: IdentityAccountErrorV1Payload,
  override val sessionOrder: Int,
  override val deviceOccurredAt: Long,
) : VersionedEvent {
  /**
   * Every instance reports this same fixed event type, whatever its payload holds.
   */
  override val eventType: String = "beam.errors.identity.account_1.4"

  /**
   * Also fixed for every instance, independent of payload and session order.
   */
  override val sessionUpdate: String = "CONTINUE"

  /**
   * Serialize this object to JSON
   */
  override fun serialize(): JsonElement =
      JsonUtils.format.encodeToJsonElement(this)
}
