/*
 * Serializable queue details holding an optional array of event type strings, null by default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime

import kotlinx.serialization.Serializable

@Serializable
class InstrumentationRuntimeErrorV1QueueData (
  val eventTypes: Array<String>? = null
)
