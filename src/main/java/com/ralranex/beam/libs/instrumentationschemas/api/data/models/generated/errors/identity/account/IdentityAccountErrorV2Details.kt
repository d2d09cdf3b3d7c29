/*
 * Holds optional serializable details of an identity account error; both fields default to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account

import kotlinx.serialization.Serializable

@Serializable
public class IdentityAccountErrorV2Details(
  public val authMethod: IdentityAccountErrorV2AuthMethod? = null,
  public val authProvider: String? = null,
)
