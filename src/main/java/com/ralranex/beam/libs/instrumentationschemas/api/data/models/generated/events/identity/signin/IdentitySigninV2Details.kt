/*
 * Holds version 2 sign-in details: a required action, with provider, link id and method each
 * optional and null by default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin

import kotlinx.serialization.Serializable

@Serializable
class IdentitySigninV2Details(
    val action: IdentitySigninV2Action,
    val authProvider: String? = null,
    val deviceLinkId: String? = null,
    val method: IdentitySigninV2Method? = null,
)
