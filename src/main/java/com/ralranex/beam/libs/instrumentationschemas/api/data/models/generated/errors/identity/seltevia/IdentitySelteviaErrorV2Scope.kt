/*
 * Lists the two scope values of an identity Seltevia error. Each carries a string value equal to
 * its constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia

import kotlinx.serialization.Serializable

@Serializable
public enum class IdentitySelteviaErrorV2Scope(
    public val `value`: String,
) {
  BUSINESS_EXPECTED("BUSINESS_EXPECTED"),
  RECOVERABLE("RECOVERABLE"),
}
