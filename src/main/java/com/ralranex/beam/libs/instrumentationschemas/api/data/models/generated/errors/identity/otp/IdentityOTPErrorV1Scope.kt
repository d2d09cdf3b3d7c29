/*
 * Lists two error scopes for the error schema; each serializes under its own name, matching its
 * value string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.otp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Error scope.
 */
@Serializable
enum class IdentityOTPErrorV1Scope(val value: String) {
    @SerialName("USER_FACING")
    USER_FACING("USER_FACING"),

    @SerialName("RECOVERABLE")
    RECOVERABLE("RECOVERABLE"),
    ;
}
