/*
 * Serializable holder for an optional component string, null when not supplied.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account

import kotlinx.serialization.Serializable

@Serializable
public class IdentityAccountErrorV1Omd(
  public val component: String? = null,
)
