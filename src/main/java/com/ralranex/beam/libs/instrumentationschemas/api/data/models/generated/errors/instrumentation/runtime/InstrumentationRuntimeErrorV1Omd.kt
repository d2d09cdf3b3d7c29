/*
 * Serializable optional metadata for a runtime error event, carrying one nullable component
 * string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime

import kotlinx.serialization.Serializable

@Serializable
class InstrumentationRuntimeErrorV1Omd (
  val component: String? = null
)
