/*
 * Packs an optional registration error payload, a session order and a device timestamp into a
 * versioned event, and encodes it to JSON with the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class IdentityRegistrationErrorV5(
  public val payload: IdentityRegistrationErrorV5Payload? = null,
  public override val sessionOrder: Int,
  public override val deviceOccurredAt: Long,
) : VersionedEvent {
  /**
   * This is a fixed event type string, declared in the class body rather than passed to the
   * constructor.
   */
  public override val eventType: String = "beam.errors.identity.registration_5.1"

  /**
   * Every instance starts with CONTINUE, and no constructor parameter can set it.
   */
  public override val sessionUpdate: String = "CONTINUE"

  /**
   * Uses this class's generated serializer, so the shared format's settings decide what gets
   * encoded.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
