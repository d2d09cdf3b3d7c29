/*
 * Lists the classifications for an identity lookup error; LOOKUP_FAILED is the only value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.lookup

import kotlinx.serialization.Serializable

@Serializable
public enum class IdentityLookupErrorV1Classification(public val `value`: String) {
  LOOKUP_FAILED("LOOKUP_FAILED"),
}
