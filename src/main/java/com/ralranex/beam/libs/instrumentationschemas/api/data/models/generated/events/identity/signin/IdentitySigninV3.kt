/*
 * Represents a complete V3 sign-in event: a payload plus session order and device time, tagged
 * with a fixed event type and session-update mode, and encoded to JSON by the shared JsonUtils
 * format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
public class IdentitySigninV3(
  public val payload: IdentitySigninV3Payload,
  public override val sessionOrder: Int,
  public override val deviceOccurredAt: Long,
) : VersionedEvent {
  /**
   * Set in the class body rather than the constructor, so every instance reports this same string.
   */
  public override val eventType: String = "beam.events.identity.signin_3.2"

  public override val sessionUpdate: String = "EXTEND"

  public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)
}
