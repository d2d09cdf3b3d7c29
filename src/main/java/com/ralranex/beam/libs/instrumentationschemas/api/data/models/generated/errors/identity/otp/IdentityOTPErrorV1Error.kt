package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.otp

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

/**
 * Error schema for IdentityOTP errors
 *
 * @property scope Error scope.
 * @property stackTrace Stack trace of the error.
 */
@Serializable
class IdentityOTPErrorV1Error private constructor(
    val classification: IdentityOTPErrorV1Classification,
    val scope: IdentityOTPErrorV1Scope = IdentityOTPErrorV1Scope.USER_FACING,
    val stackTrace: String,
    val message: String? = null,
) {
    /**
     * Assigned from uuidProvider each time an instance is built, so replacing the provider only
     * affects errors created afterwards.
     */
    internal val id: String = uuidProvider.newUuid()

    companion object {
        internal var uuidProvider: UuidProvider = defaultUuidProvider
        // The invoke factory keeps only the first 2000 characters, so a 3000-character trace loses
        // its last 1000.
        const val STACKTRACE_MAX_LENGTH = 2000
        // A null message stays null. A longer one keeps its first 125 characters.
        const val MESSAGE_MAX_LENGTH = 125

        // Cuts the stack trace and the message down to their maximum lengths.
        operator fun invoke(
            classification: IdentityOTPErrorV1Classification,
            scope: IdentityOTPErrorV1Scope = IdentityOTPErrorV1Scope.USER_FACING,
            stackTrace: String,
            message: String? = null,
        ) = IdentityOTPErrorV1Error(
            classification = classification,
            scope = scope,
            stackTrace = stackTrace.take(STACKTRACE_MAX_LENGTH),
            message = message?.take(MESSAGE_MAX_LENGTH),
        )
    }
}
