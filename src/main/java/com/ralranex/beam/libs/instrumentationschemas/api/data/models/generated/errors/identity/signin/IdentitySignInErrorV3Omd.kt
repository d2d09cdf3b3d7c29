/*
 * Holds one optional component string, null by default, for kotlinx.serialization.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import kotlinx.serialization.Serializable

@Serializable
public class IdentitySignInErrorV3Omd(
  public val component: String? = null,
)
