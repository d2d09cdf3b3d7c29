/*
 * Lists the two scope values, each holding a string equal to its constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch

import kotlinx.serialization.Serializable

@Serializable
public enum class UiLaunchErrorV1Scope(
  public val `value`: String,
) {
  USER_FACING("USER_FACING"),
  RECOVERABLE("RECOVERABLE"),
}
