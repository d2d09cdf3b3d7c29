/*
 * Serializable enum of error scopes, in which each constant's value string matches its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route

import kotlinx.serialization.Serializable

@Serializable
enum class UiRouteErrorV2Scope(val value: String) {
  TECHNICAL_UNEXPECTED("TECHNICAL_UNEXPECTED"),
  BUSINESS_EXPECTED("BUSINESS_EXPECTED"),
  RECOVERABLE("RECOVERABLE"),
}
