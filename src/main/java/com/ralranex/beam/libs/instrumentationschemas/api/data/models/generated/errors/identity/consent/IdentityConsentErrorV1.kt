/*
 * Describes an identity consent error event: a VersionedEvent with an optional payload,
 * caller-supplied session order and device time, and a fixed event type and session update value.
 * serialize turns the whole object into a JsonElement.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class IdentityConsentErrorV1(
  public val payload: IdentityConsentErrorV1Payload? = null,
  override val sessionOrder: Int,
  override val deviceOccurredAt: Long,
) : VersionedEvent {
  override val eventType: String = "beam.errors.identity.consent_1.3"

  override val sessionUpdate: String = "CONTINUE"

  /**
   * Uses this class's own serializer with the shared JsonUtils format. eventType and sessionUpdate
   * count as defaulted properties, as does a null payload, so whether they appear in the output
   * depends on that format's encodeDefaults setting.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
