/*
 * Lists the allowed scopes of a UI launch error, each holding a string equal to its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch

import kotlinx.serialization.Serializable

@Serializable
public enum class UiLaunchErrorV2Scope(
  public val `value`: String,
) {
  TECHNICAL_UNEXPECTED("TECHNICAL_UNEXPECTED"),
  BUSINESS_EXPECTED("BUSINESS_EXPECTED"),
  RECOVERABLE("RECOVERABLE"),
}
