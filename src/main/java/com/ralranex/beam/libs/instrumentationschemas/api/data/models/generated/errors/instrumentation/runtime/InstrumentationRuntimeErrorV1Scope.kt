/*
 * Serializable set of runtime error scopes, each carrying a string value identical to its constant
 * name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime

import kotlinx.serialization.Serializable

@Serializable
enum class InstrumentationRuntimeErrorV1Scope(public val `value`: String) {
  BACKGROUND("BACKGROUND"),
  RECOVERABLE("RECOVERABLE"),
  USER_FACING("USER_FACING"),
}
