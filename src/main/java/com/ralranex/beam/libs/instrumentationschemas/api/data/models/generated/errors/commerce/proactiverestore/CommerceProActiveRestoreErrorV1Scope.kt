/*
 * Enumerates the two scopes a version-one proactive restore error can report, each with a matching
 * string value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.proactiverestore

import kotlinx.serialization.Serializable

@Serializable
public enum class CommerceProActiveRestoreErrorV1Scope(
  public val `value`: String,
) {
  USER_FACING("USER_FACING"),
  RECOVERABLE("RECOVERABLE"),
}
