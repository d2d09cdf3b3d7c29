/*
 * Pairs a lookup stage with an optional auth method, which defaults to null when it is omitted.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup

import kotlinx.serialization.Serializable

@Serializable
public class IdentityLookupV2Identity(
    public val action: IdentityLookupV2Action,
    public val authMethod: IdentityLookupV2AuthMethod? = null
)
