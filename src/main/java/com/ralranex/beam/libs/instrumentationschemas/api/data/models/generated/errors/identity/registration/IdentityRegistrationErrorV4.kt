package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * `beam.errors.identity.registration_4.0` Version 4.0 of the `beam.errors.identity.registration` event.
 *
 * @property eventType `beam.errors.identity.registration_4.0`
 * @property sessionUpdate How the session should be affected by reporting this event.
 */
@Serializable
public class IdentityRegistrationErrorV4(
  public val payload: IdentityRegistrationErrorV4Payload? = null,
  override val sessionOrder: Int,
  override val deviceOccurredAt: Long,
  override val eventType: String = "beam.errors.identity.registration_4.0",
  override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {

    /**
     * Uses this class's own generated serializer, so the payload, order and timestamp fields are
     * encoded; whether the defaulted eventType and sessionUpdate appear depends on how
     * JsonUtils.format treats defaults.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(
        IdentityRegistrationErrorV4.serializer(),
        this,
    )
}
