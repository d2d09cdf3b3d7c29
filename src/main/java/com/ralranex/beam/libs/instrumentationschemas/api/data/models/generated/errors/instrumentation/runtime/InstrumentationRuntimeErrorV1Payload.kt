/*
 * Bundles a required error with optional metadata and queue data, and can either encode itself to
 * JSON or wrap itself into an ordered event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class InstrumentationRuntimeErrorV1Payload (
  val err: InstrumentationRuntimeErrorV1Error,
  val omd: InstrumentationRuntimeErrorV1Omd? = null,
  val queue: InstrumentationRuntimeErrorV1QueueData? = null
) : EventPayload<InstrumentationRuntimeErrorV1> {
  /**
   * Uses the shared JsonUtils format with this class's generated serializer.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

  /**
   * Passes this payload unchanged, along with the caller's sessionOrder and deviceOccurredAt.
   */
  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): InstrumentationRuntimeErrorV1 = InstrumentationRuntimeErrorV1(
    this,
    sessionOrder,
    deviceOccurredAt
  )
}
