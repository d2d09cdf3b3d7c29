package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia

import kotlinx.serialization.Serializable

/**
 * Scope of the Seltevia error. "USER_FACING" errors are errors where Seltevia cannot be
 * presented to the user. "RECOVERABLE" errors are errors where the client must submit the most
 * recent token (can be a sessionToken or credential) to the backend which triggers the Seltevia
 * flow to be invoked again
 *
 */
@Serializable
public enum class IdentitySelteviaErrorV1Scope(public val `value`: String) {
    /**
     * Serialization writes the constant name, not value, so renaming a constant changes the
     * emitted string.
     */
    USER_FACING("USER_FACING"),
    RECOVERABLE("RECOVERABLE"),
}
