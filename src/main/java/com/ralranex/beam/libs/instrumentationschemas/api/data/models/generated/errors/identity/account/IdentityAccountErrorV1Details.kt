/*
 * Serializable optional details of an identity account error: an auth method and a provider
 * string, both null by default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account

import kotlinx.serialization.Serializable

@Serializable
class IdentityAccountErrorV1Details(
    val authMethod: IdentityAccountErrorV1AuthMethod? = null,
    val authProvider: String? = null,
)
