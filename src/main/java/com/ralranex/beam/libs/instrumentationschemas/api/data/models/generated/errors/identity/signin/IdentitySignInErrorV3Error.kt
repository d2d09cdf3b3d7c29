package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

/** Error data.  */
@Suppress("unused")
@Serializable
public class IdentitySignInErrorV3Error private constructor(
    /** The classification of the error, more or less analogous to an enum.  */
    public val classification: IdentitySignInErrorV3Classification,
    /** Which portion of the stack trace contained the error's root cause.  */
    public val scope: IdentitySignInErrorV3Scope = IdentitySignInErrorV3Scope.BUSINESS_EXPECTED,
    /** The stack trace of the error (as a raw string).  */
    public val stackTrace: String,
    /** Human readable string to provide more user-friendly insight into the error.  */
    public val message: String? = null,
    ) {

    /** An ID backed by a UUID, drawn from [uuidProvider] for each new instance.  */
    internal val id: String = uuidProvider.newUuid()

    /**
     * The private constructor makes IdentitySignInErrorV3Error(...) calls resolve to invoke below,
     * so callers cannot skip truncation. Each new instance draws its id from uuidProvider, so
     * replacing the provider affects only later instances.
     */
    public companion object {

        // take counts UTF-16 chars: a 200-char message keeps its first 125. Shorter strings and
        // null pass unchanged.
        public const val MESSAGE_MAX_LENGTH = 125
        public const val STACKTRACE_MAX_LENGTH = 3000

        /** Controls the source of new UUIDs. Set an implementation of this to control the source.  */
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        /** Creates an error, truncating the stack trace and message to their maximum lengths.  */
        public operator fun invoke(
            classification: IdentitySignInErrorV3Classification,
            scope: IdentitySignInErrorV3Scope = IdentitySignInErrorV3Scope.BUSINESS_EXPECTED,
            stackTrace: String,
            message: String? = null,
        ): IdentitySignInErrorV3Error = IdentitySignInErrorV3Error(
            classification,
            scope,
            stackTrace.take(STACKTRACE_MAX_LENGTH),
            message?.take(MESSAGE_MAX_LENGTH),
        )
    }
}
