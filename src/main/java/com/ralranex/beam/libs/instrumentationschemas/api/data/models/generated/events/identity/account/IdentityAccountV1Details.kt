/*
 * Pairs a required account action with an optional auth method, which is null when not given.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account

import kotlinx.serialization.Serializable

@Serializable
class IdentityAccountV1Details(
    val action: IdentityAccountV1Action,

    val authMethod: IdentityAccountV1AuthMethod? = null
)
