/*
 * Holds an account event's required action and an optional auth method, which may be left out and
 * is then null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account

import kotlinx.serialization.Serializable

@Serializable
public class IdentityAccountV2Details(
    public val action: IdentityAccountV2Action,
    public val authMethod: IdentityAccountV2AuthMethod? = null,
)
