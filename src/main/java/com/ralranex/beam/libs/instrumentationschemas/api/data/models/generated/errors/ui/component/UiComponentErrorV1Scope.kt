/*
 * Enumerates error scopes, where each constant's SerialName and value string both equal its own
 * name, so JSON output and value agree.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class UiComponentErrorV1Scope(val value: String) {
  @SerialName("USER_FACING")
  USER_FACING("USER_FACING"),
  @SerialName("RECOVERABLE")
  RECOVERABLE("RECOVERABLE"),
  @SerialName("BACKGROUND")
  BACKGROUND("BACKGROUND"),
}
