package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import kotlinx.serialization.Serializable

/**
 * @property authMethod The authentication method used.
 * @property authProvider The specific authentication provider.
 * @property deviceLinkId Unique identifier for the device link to account linking flow.
 */
@Serializable
public class IdentityRegistrationErrorV4Details(
  public val authMethod: com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV4AuthMethod?
      = null,
  public val authProvider: String? = null,
  public val deviceLinkId: String? = null,
)
