/*
 * Defines the identity lookup error event, which holds an optional payload, the session order and
 * the device timestamp, plus a fixed event type and session-update string; serialize turns it into
 * a JSON tree.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.lookup

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

@Serializable
public class IdentityLookupErrorV1(
  public val payload: IdentityLookupErrorV1Payload? = null,
  public override val sessionOrder: Int,
  public override val deviceOccurredAt: Long,
) : VersionedEvent {
  public override val eventType: String = "beam.errors.identity.lookup_1.0"

  public override val sessionUpdate: String = "CONTINUE"

  public override fun serialize(): JsonElement {
    val json: Json = JsonUtils.format
    // Encodes with this class's generated serializer, using the shared JsonUtils.format settings.
    return json.encodeToJsonElement(serializer(), this)
  }
}
