/*
 * Enumerates three scopes for a lookup error, each with a matching string value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.lookup

import kotlinx.serialization.Serializable

@Serializable
enum class IdentityLookupErrorV1Scope(val value: String) {
  USER_FACING("USER_FACING"),
  RECOVERABLE("RECOVERABLE"),
  BACKGROUND("BACKGROUND"),
}
