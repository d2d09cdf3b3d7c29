/*
 * Holds optional detail for a V4 sign-in error. Every field defaults to null, so callers may fill
 * in any subset.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import kotlinx.serialization.Serializable

@Serializable
public class IdentitySignInErrorV4Details(
  public val authMethod: IdentitySignInErrorV4AuthMethod? = null,
  public val authProvider: String? = null,
  public val redirectionErrorCode: String? = null,
)
