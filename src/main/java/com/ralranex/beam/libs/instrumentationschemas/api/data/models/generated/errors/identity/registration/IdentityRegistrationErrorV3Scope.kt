/*
 * Lists the two scopes an identity registration error can take, and each constant's value string
 * is identical to its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import kotlinx.serialization.Serializable

/**
 * Scope of an identity registration error.
 */
@Serializable
public enum class IdentityRegistrationErrorV3Scope(
    public val `value`: String,
) {
  USER_FACING("USER_FACING"),
  RECOVERABLE("RECOVERABLE"),
}
