/*
 * Models an ad-break event as a serializable object that pairs a payload with a session order and
 * a device timestamp. serialize turns the whole object into a JSON element with the shared
 * JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.adbreak

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class AdAdBreakV1(
  val payload: AdAdBreakV1Payload,
  override val sessionOrder: Int,
  override val deviceOccurredAt: Long,
) : VersionedEvent {
  // Fixed values; still read from and written to the serialized form when they differ.
  override val eventType: String = "beam.events.ad.adbreak_1.0"
  override val sessionUpdate: String = "CONTINUE"

  override fun serialize(): JsonElement {
    // Encoding uses the class's generated serializer, so the payload is nested inside the result
    // as its own JSON object.
    return JsonUtils.format.encodeToJsonElement(AdAdBreakV1.serializer(), this)
  }
}
