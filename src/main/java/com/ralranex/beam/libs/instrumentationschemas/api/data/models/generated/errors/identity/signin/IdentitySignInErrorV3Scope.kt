/*
 * Lists four scopes for a sign-in error. Each constant's value matches its serialized name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class IdentitySignInErrorV3Scope(
  public val `value`: kotlin.String,
) {
  /**
   * When adding a constant, keep its SerialName and value equal, since JSON uses the SerialName.
   */
  @SerialName(value = "BUSINESS_EXPECTED")
  BUSINESS_EXPECTED("BUSINESS_EXPECTED"),
  @SerialName(value = "TECHNICAL_UNEXPECTED")
  TECHNICAL_UNEXPECTED("TECHNICAL_UNEXPECTED"),
  @SerialName(value = "RECOVERABLE")
  RECOVERABLE("RECOVERABLE"),
  @SerialName(value = "BACKGROUND")
  BACKGROUND("BACKGROUND"),
}
