/*
 * Serializable holder for an optional component string that is null when omitted.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import kotlinx.serialization.Serializable

@Serializable
public class IdentitySignInErrorV1Omd(public val component: String? = null)
