/*
 * Models a sign-in error record for serialization that is built only through the companion's
 * invoke, which clips message and stack trace before calling the private constructor. Each
 * instance takes its id from the shared uuidProvider as it is created.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
public class IdentitySignInErrorV1Error private constructor(
    public val classification: IdentitySignInErrorV1Classification,
    public val scope: IdentitySignInErrorV1Scope = IdentitySignInErrorV1Scope.USER_FACING,
    public val message: String? = null,
    public val stackTrace: String? = null,
) {
    /**
     * The id comes from the companion's current provider when the object is built, so swapping the
     * provider changes only instances created afterwards.
     */
    internal val id: String = uuidProvider.newUuid()

    public companion object {
        // With take, a 200-character message keeps its first 125 characters, while shorter
        // messages and null pass through unchanged.
        public const val MESSAGE_MAX_LENGTH: Int = 125
        public const val STACKTRACE_MAX_LENGTH: Int = 3_000

        // Mutable within the module, so the source of ids can be replaced.
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        // Truncates message and stack trace to their maximum lengths.
        public operator fun invoke(
            classification: IdentitySignInErrorV1Classification,
            scope: IdentitySignInErrorV1Scope = IdentitySignInErrorV1Scope.USER_FACING,
            message: String? = null,
            stackTrace: String? = null,
        ): IdentitySignInErrorV1Error = IdentitySignInErrorV1Error(
            classification,
            scope,
            message?.take(MESSAGE_MAX_LENGTH),
            stackTrace?.take(STACKTRACE_MAX_LENGTH)
        )
    }
}
