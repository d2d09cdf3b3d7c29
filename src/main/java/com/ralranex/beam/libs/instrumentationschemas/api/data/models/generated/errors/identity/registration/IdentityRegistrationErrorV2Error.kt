/*
 * Holds the error part of an identity registration error event: a classification, a scope that
 * defaults to user-facing, and an optional message and stack trace. The constructor is private, so
 * callers build instances through the companion's invoke, which shortens the message and stack
 * trace to fixed lengths.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
public class IdentityRegistrationErrorV2Error private constructor(
    public val classification: IdentityRegistrationErrorV2Classification,
    public val scope: IdentityRegistrationErrorV2Scope = IdentityRegistrationErrorV2Scope.USER_FACING,
    public val message: String? = null,
    public val stackTrace: String? = null
) {
    /**
     * Drawn once, when the instance is constructed, so replacing uuidProvider changes only the ids
     * of objects built afterward.
     */
    internal val id: String = uuidProvider.newUuid()

    public companion object {
        // For example, a 200-character message keeps its first 125 characters, while shorter or
        // null values pass through unchanged.
        public const val MESSAGE_MAX_LENGTH: Int = 125
        public const val STACKTRACE_MAX_LENGTH: Int = 3000
        // Mutable, so the id source can be swapped.
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        // Truncates the message and stack trace to their maximum lengths.
        public operator fun invoke(
            classification: IdentityRegistrationErrorV2Classification,
            scope: IdentityRegistrationErrorV2Scope = IdentityRegistrationErrorV2Scope.USER_FACING,
            message: String? = null,
            stackTrace: String? = null
        ): IdentityRegistrationErrorV2Error = IdentityRegistrationErrorV2Error(
            classification = classification,
            scope = scope,
            message = message?.take(MESSAGE_MAX_LENGTH),
            stackTrace = stackTrace?.take(STACKTRACE_MAX_LENGTH)
        )
    }
}
