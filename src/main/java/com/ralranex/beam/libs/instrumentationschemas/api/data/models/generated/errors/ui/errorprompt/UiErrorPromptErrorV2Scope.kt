/*
 * Serializable enum of three scopes; kotlinx.serialization writes each constant by its name, which
 * matches its value string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import kotlinx.serialization.Serializable

@Serializable
public enum class UiErrorPromptErrorV2Scope(
  public val `value`: String,
) {
  USER_FACING("USER_FACING"),
  RECOVERABLE("RECOVERABLE"),
  BACKGROUND("BACKGROUND"),
}
