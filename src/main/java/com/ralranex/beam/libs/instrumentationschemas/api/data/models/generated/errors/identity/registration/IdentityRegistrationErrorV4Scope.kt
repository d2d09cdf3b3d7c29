/*
 * Lists the three scopes an identity registration error can have. Each constant's value string is
 * the same as its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import kotlinx.serialization.Serializable

@Serializable
public enum class IdentityRegistrationErrorV4Scope(
  public val `value`: String,
) {
  USER_FACING("USER_FACING"),

  RECOVERABLE("RECOVERABLE"),

  BACKGROUND("BACKGROUND"),
}
