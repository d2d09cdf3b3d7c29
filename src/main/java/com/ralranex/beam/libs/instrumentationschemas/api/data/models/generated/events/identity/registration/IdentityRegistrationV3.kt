/*
 * Wraps a registration payload, with its session order and device timestamp, as a versioned event,
 * and turns it into a JSON tree through the shared JsonUtils format using this class's generated
 * serializer.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class IdentityRegistrationV3(
  public val payload: IdentityRegistrationV3Payload,
  override val sessionOrder: Int,
  override val deviceOccurredAt: Long,
) : VersionedEvent {
  /**
   * Fixed in the class body, so every instance reports the same type string whatever its payload.
   */
  override val eventType: String = "beam.events.identity.registration_3.1"

  override val sessionUpdate: String = "EXTEND"

  /**
   * Passing this class's own serializer ties the encoding to the concrete class rather than to the
   * VersionedEvent interface.
   */
  override fun serialize(): JsonElement =
    JsonUtils.format.encodeToJsonElement(IdentityRegistrationV3.serializer(), this)
}
