/*
 * Carries a lookup error with its optional Omd and turns it into an IdentityLookupErrorV1 event.
 * serialize encodes the payload itself through the shared JSON format. buildEvent passes this
 * payload, then the session order, then the device time, positionally to the event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.lookup

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class IdentityLookupErrorV1Payload(
  val err: IdentityLookupErrorV1Error,
  val omd: IdentityLookupErrorV1Omd? = null,
) : EventPayload<IdentityLookupErrorV1> {
  override fun serialize(): JsonElement {
    return JsonUtils.format.encodeToJsonElement(serializer(), this)
  }

  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentityLookupErrorV1 {
    return IdentityLookupErrorV1(
      this,
      sessionOrder,
      deviceOccurredAt,
    )
  }
}
