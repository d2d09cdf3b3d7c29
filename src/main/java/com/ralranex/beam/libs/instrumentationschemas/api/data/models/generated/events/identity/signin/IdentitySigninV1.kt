/*
 * Holds a sign-in payload together with its session position and device timestamp, and encodes the
 * whole event to JSON. IdentitySigninV1Payload.buildEvent creates it.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

@Serializable
public class IdentitySigninV1(
  public val payload: IdentitySigninV1Payload,
  public override val sessionOrder: Int,
  public override val deviceOccurredAt: Long,
) : VersionedEvent {
  /**
   * Fixed for the class, so every instance reports the same event type whatever its payload.
   */
  public override val eventType: String = "beam.events.identity.signin_1.0"

  public override val sessionUpdate: String = "EXTEND"

  public override fun serialize(): JsonElement {
    // The serializer comes from this class's type, so the nested payload is encoded as part of the
    // event.
    val serializer = serializer<IdentitySigninV1>()
    return JsonUtils.format.encodeToJsonElement(serializer, this)
  }
}
