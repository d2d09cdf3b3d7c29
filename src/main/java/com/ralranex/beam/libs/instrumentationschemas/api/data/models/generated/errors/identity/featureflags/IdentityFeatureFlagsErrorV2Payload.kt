/*
 * Pairs the error with optional metadata as an event payload. serialize encodes the payload to a
 * JSON tree with the shared JsonUtils format, and buildEvent wraps it with a session order and
 * device time into the event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.featureflags

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class IdentityFeatureFlagsErrorV2Payload(
  public val err: IdentityFeatureFlagsErrorV2Error,
  public val omd: IdentityFeatureFlagsErrorV2Omd? = null,
) : EventPayload<IdentityFeatureFlagsErrorV2> {
  override fun serialize(): JsonElement {
    // serializer() here is the one that @Serializable generates for this class.
    return JsonUtils.format.encodeToJsonElement(serializer(), this)
  }

  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentityFeatureFlagsErrorV2 {
    return IdentityFeatureFlagsErrorV2(
      payload = this,
      sessionOrder = sessionOrder,
      deviceOccurredAt = deviceOccurredAt,
    )
  }
}
