/*
 * Lists the two scopes a registration error can have, each carrying a string value identical to
 * its constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import kotlinx.serialization.Serializable

@Serializable
public enum class IdentityRegistrationErrorV2Scope(public val `value`: String) {
  USER_FACING("USER_FACING"),
  RECOVERABLE("RECOVERABLE"),
}
