/*
 * Lists the scopes an error can carry, each paired with an identical string value. The Error
 * factory uses BACKGROUND when no scope is given.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.token

import kotlinx.serialization.Serializable

@Serializable
public enum class IdentityTokenErrorV2Scope(
    public val `value`: String
) {
    RECOVERABLE("RECOVERABLE"),
    BACKGROUND("BACKGROUND"),
    TECHNICAL_UNEXPECTED("TECHNICAL_UNEXPECTED"),
    BUSINESS_EXPECTED("BUSINESS_EXPECTED")
}
