/*
 * Pairs a lookup phase with an authentication method that defaults to null when omitted.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup

import kotlinx.serialization.Serializable

@Serializable
class IdentityLookupV3Identity(
    val action: IdentityLookupV3Action,
    val authMethod: IdentityLookupV3AuthMethod? = null
)
