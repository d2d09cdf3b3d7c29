/*
 * Serializable enum of three prompt types, whose value strings equal their constant names.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import kotlinx.serialization.Serializable

@Serializable
public enum class UiErrorPromptErrorV2Type(
  public val `value`: String,
) {
  TOASTER("TOASTER"),
  MODAL("MODAL"),
  FULL_PAGE("FULL_PAGE"),
}
