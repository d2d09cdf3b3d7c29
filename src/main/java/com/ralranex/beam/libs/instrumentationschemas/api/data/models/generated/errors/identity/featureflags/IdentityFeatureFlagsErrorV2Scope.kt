/*
 * Lists the scope values an identity feature-flags error can carry; each constant's value string
 * equals its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.featureflags

import kotlinx.serialization.Serializable

@Serializable
public enum class IdentityFeatureFlagsErrorV2Scope(public val `value`: String) {
  TECHNICAL_UNEXPECTED("TECHNICAL_UNEXPECTED"),
  BUSINESS_EXPECTED("BUSINESS_EXPECTED"),
  RECOVERABLE("RECOVERABLE"),
}
