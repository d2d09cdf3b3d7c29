/*
 * Two error scopes; kotlinx serialization writes the constant name, which here equals each value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account

import kotlinx.serialization.Serializable

@Serializable
public enum class IdentityAccountErrorV1Scope(public val `value`: String) {
  RECOVERABLE("RECOVERABLE"),
  USER_FACING("USER_FACING"),
}
