package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import kotlinx.serialization.Serializable

/** Contextual details to describe the associated error.  */
@Serializable
public class IdentitySignInErrorV3Details(
    public val authMethod: IdentitySignInErrorV3AuthMethod? = null,
    public val authProvider: String? = null,
    public val redirectionErrorCode: String? = null,
)
