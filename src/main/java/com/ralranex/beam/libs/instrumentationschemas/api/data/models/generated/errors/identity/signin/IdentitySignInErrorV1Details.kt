/*
 * Holds the details of a sign-in error: method is required, while mvpd, redirectionErrorCode and
 * sso default to null when omitted.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import kotlinx.serialization.Serializable

@Serializable
class IdentitySignInErrorV1Details(
    val method: IdentitySignInErrorV1Method,
    val mvpd: String? = null,
    val redirectionErrorCode: String? = null,
    val sso: String? = null,
)
