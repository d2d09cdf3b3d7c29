/*
 * Account details for the event: a required action, with auth method and provider optional and
 * null by default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account

import kotlinx.serialization.Serializable

@Serializable
public class IdentityAccountV3Details(
  public val action: IdentityAccountV3Action,
  public val authMethod: IdentityAccountV3AuthMethod? = null,
  public val authProvider: String? = null,
)
