/*
 * Lists the scope values a sign-in error can carry, each constant holding its own name as its
 * string value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import kotlinx.serialization.Serializable

@Serializable
enum class IdentitySignInErrorV4Scope(
    val value: String,
) {
    BUSINESS_EXPECTED("BUSINESS_EXPECTED"),
    TECHNICAL_UNEXPECTED("TECHNICAL_UNEXPECTED"),
    RECOVERABLE("RECOVERABLE"),
    BACKGROUND("BACKGROUND"),
}
