/*
 * Builds a feature-flags error record whose stack trace and message are cut to fixed maximum
 * lengths. The constructor is private, so callers go through the companion invoke, which truncates
 * first and then constructs. Each new instance takes an id from the companion's replaceable uuid
 * provider.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.featureflags

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
public class IdentityFeatureFlagsErrorV1Error private constructor(
    public val classification: IdentityFeatureFlagsErrorV1Classification,
    public val scope: IdentityFeatureFlagsErrorV1Scope = IdentityFeatureFlagsErrorV1Scope.USER_FACING,
    public val stackTrace: String,
    public val message: String? = null,
) {
    /**
     * Not a constructor parameter, so it is taken from whichever provider is current when the
     * instance is made.
     */
    internal val id: String = uuidProvider.newUuid()

    public companion object {
        internal const val STACKTRACE_MAX_LENGTH: Int = 2000
        internal const val MESSAGE_MAX_LENGTH: Int = 125
        // Shared and mutable, so replacing it changes the ids of every later instance.
        internal var uuidProvider: UuidProvider = defaultUuidProvider
        // For example, a 3000-character trace keeps its first 2000 characters, and a null message
        // stays null.
        public operator fun invoke(
            classification: IdentityFeatureFlagsErrorV1Classification,
            scope: IdentityFeatureFlagsErrorV1Scope = IdentityFeatureFlagsErrorV1Scope.USER_FACING,
            stackTrace: String,
            message: String? = null,
        ): IdentityFeatureFlagsErrorV1Error =
                IdentityFeatureFlagsErrorV1Error(
                classification,scope,stackTrace.take(STACKTRACE_MAX_LENGTH),message?.take(MESSAGE_MAX_LENGTH),)
    }
}
