/*
 * Wraps a registration error, optional client metadata and optional registration details into one
 * payload that can encode itself as JSON or become an IdentityRegistrationErrorV1 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Only err is required; omd and registration default to null.
 */
@Serializable
class IdentityRegistrationErrorV1Payload(
            val err: IdentityRegistrationErrorV1Error,

            val omd: IdentityRegistrationErrorV1Omd? = null,
            val registration: IdentityRegistrationErrorV1Details? = null,
        ) : EventPayload<IdentityRegistrationErrorV1> {

  /**
   * Encoding uses the shared JsonUtils.format configuration with this class's generated
   * serializer.
   */
  override fun serialize(): JsonElement =
      JsonUtils.format.encodeToJsonElement(serializer(), this)

  /**
   * The caller's sessionOrder and deviceOccurredAt go unchecked into the event alongside this
   * payload.
   */
  override fun buildEvent(
      sessionOrder: Int,
      deviceOccurredAt: Long
  ): IdentityRegistrationErrorV1 = IdentityRegistrationErrorV1(this, sessionOrder, deviceOccurredAt)

}
