/*
 * Holds the details of one registration step: a required action plus an optional auth method,
 * provider and device link id.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration

import kotlinx.serialization.Serializable

@Serializable
public class IdentityRegistrationV3Details(
  public val action: IdentityRegistrationV3Action,
  public val authMethod: IdentityRegistrationV3AuthMethod? = null,
  public val authProvider: String? = null,
  public val deviceLinkId: String? = null,
)
