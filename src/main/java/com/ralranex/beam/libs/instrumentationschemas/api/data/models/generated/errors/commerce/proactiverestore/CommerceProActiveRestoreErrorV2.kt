/*
 * Models the version-two proactive restore error event as a VersionedEvent: an optional payload,
 * the caller's session order and device timestamp, and a fixed event type and session update.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.proactiverestore

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class CommerceProActiveRestoreErrorV2(
  public val `payload`: CommerceProActiveRestoreErrorV2Payload? = null,
  override val sessionOrder: Int,
  override val deviceOccurredAt: Long,
) : VersionedEvent {
  // Fixed for this schema version; only set from input when deserializing.
  override val eventType: String = "beam.errors.commerce.proactiverestore_2.1"

  override val sessionUpdate: String = "CONTINUE"

  /**
   * Passes this class's own generated serializer, so the JSON shape follows this class even when
   * called through the VersionedEvent interface.
   */
  public override fun serialize(): JsonElement =
      JsonUtils.format.encodeToJsonElement(CommerceProActiveRestoreErrorV2.serializer(), this)
}
