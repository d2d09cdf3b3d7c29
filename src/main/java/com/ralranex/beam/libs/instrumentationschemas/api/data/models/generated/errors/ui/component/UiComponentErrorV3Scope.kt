/*
 * Serializable enumeration of the four scopes an error can fall under; each entry also carries a
 * string value, and every shown entry sets that value to its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component

import kotlinx.serialization.Serializable

/**
 * Scope of the error
 */
@Serializable
public enum class UiComponentErrorV3Scope(
  public val `value`: String,
) {
  TECHNICAL_UNEXPECTED("TECHNICAL_UNEXPECTED"),
  BUSINESS_EXPECTED("BUSINESS_EXPECTED"),
  RECOVERABLE("RECOVERABLE"),
  BACKGROUND("BACKGROUND"),
}
