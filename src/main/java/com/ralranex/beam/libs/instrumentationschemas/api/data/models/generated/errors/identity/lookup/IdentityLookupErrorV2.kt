/*
 * Lookup-error event whose payload may be null, carrying session order, device time and a fixed
 * session update, and serializing itself through the shared JSON format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.lookup

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class IdentityLookupErrorV2(
  val payload: IdentityLookupErrorV2Payload? = null,
  override val sessionOrder: Int,
  override val deviceOccurredAt: Long,
) : VersionedEvent {
  /**
   * Set in the class body, so whether it is written depends on the format encoding defaults.
   */
  override val eventType: String = "beam.errors.identity.lookup_2.1"

  override val sessionUpdate: String = "CONTINUE"

  override fun serialize(): JsonElement {
    return JsonUtils.format.encodeToJsonElement(serializer(), this)
  }
}
