/*
 * Defines a versioned registration error event that turns itself into a JSON tree through the
 * shared JsonUtils format. The eventType and sessionUpdate fields default to fixed strings, so
 * callers normally supply only the optional payload, the session order and the device time.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Identity registration error event, serialized as "beam.errors.identity.registration_3.5".
 */
@Serializable
public class IdentityRegistrationErrorV3 @Suppress("LongParameterList") public constructor(
  public val payload: IdentityRegistrationErrorV3Payload? = null,
  override val sessionOrder: Int,
  override val deviceOccurredAt: Long,
  override val eventType: String = "beam.errors.identity.registration_3.5",
  override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
  /**
   * Encodes with this class's generated serializer, so JSON field names follow the constructor
   * properties.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
