package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so any subset may be reported and missing fields decode as null.
 */
@Serializable
public class IdentityRegistrationErrorV5Details(
  /**
   * The auth method which caused this error.
   */
  public val authMethod: IdentityRegistrationErrorV5AuthMethod? = null,
  /**
   * The auth provider identifier.
   */
  public val authProvider: String? = null,
  /**
   * The session/device linking ID.
   */
  public val deviceLinkId: String? = null,
)
