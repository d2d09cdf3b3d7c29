/*
 * Builds the error part of an identity consent telemetry event. Callers go through the companion's
 * invoke, which cuts the stack trace and message to their maximum lengths before the private
 * constructor runs. Each new instance then takes its id from the companion's shared uuidProvider.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

/**
 * IdentityConsentErrorV1Error data model class.
 */
@Serializable
public class IdentityConsentErrorV1Error private constructor(
    public val classification: IdentityConsentErrorV1Classification,
    public val scope: IdentityConsentErrorV1Scope = IdentityConsentErrorV1Scope.USER_FACING,
    public val stackTrace: String,
    public val message: String? = null,
) {
    /**
     * Each instance draws its id from the shared, reassignable uuidProvider when it is built, so
     * replacing the provider changes ids only for instances created afterwards.
     */
    internal val id: String = uuidProvider.newUuid()

    /**
     * Because invoke is an operator, the call IdentityConsentErrorV1Error(...) reaches this
     * factory; for example, a 3,000-character stack trace keeps its first 2,000 characters, and a
     * null message stays null.
     */
    public companion object {
        /** Maximum stacktrace length. */
        public const val STACKTRACE_MAX_LENGTH: Int = 2_000
        /** Maximum message length. */
        public const val MESSAGE_MAX_LENGTH: Int = 125
        /** Used internally to generate unique IDs. */
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        /** Creates an error, truncating the stack trace and message to their maximum lengths. */
        @Suppress("FunctionName", "FunctionMaxLength")
        public operator fun invoke(
            classification: IdentityConsentErrorV1Classification,
            scope: IdentityConsentErrorV1Scope = IdentityConsentErrorV1Scope.USER_FACING,
            stackTrace: String,
            message: String? = null,
        ): IdentityConsentErrorV1Error =
            IdentityConsentErrorV1Error(
                classification = classification,
                scope = scope,
                stackTrace = stackTrace.take(STACKTRACE_MAX_LENGTH),
                message = message?.take(MESSAGE_MAX_LENGTH),
            )
    }
}
