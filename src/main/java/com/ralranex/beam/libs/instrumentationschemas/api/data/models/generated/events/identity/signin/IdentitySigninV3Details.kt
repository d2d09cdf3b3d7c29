package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin

import kotlinx.serialization.Serializable

/**
 * [com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload] details
 */
@Serializable
public class IdentitySigninV3Details(
    /**
     * The sign in interaction data
     */
    public val action: IdentitySigninV3Action,
    /**
     * The type of authentication method used during the sign in interaction.
     */
    public val authMethod: IdentitySigninV3AuthMethod? = null,
    /**
     * The identity provider used during the sign in interaction.
     */
    public val authProvider: String? = null,
    /**
     * The Device Link ID, if any.
     */
    public val deviceLinkId: String? = null,
)
