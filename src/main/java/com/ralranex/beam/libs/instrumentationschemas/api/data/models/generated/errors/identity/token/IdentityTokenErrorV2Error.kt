/*
 * Builds a serializable error record whose private constructor makes callers go through the
 * companion invoke, which cuts stackTrace, binaryImages and message to fixed maximum lengths
 * before storing them. Each instance also gets an id from the shared, replaceable uuidProvider.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.token

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
public class IdentityTokenErrorV2Error private constructor(
    public val classification: IdentityTokenErrorV2Classification,
    public val scope: IdentityTokenErrorV2Scope = IdentityTokenErrorV2Scope.BACKGROUND,
    public val stackTrace: String,
    public val binaryImages: String? = null,
    public val message: String? = null
) {
    /**
     * Drawn from the companion's uuidProvider when each instance is built, so replacing the
     * provider affects only instances made afterwards.
     */
    internal val id: String = uuidProvider.newUuid()

    public companion object {
        internal const val STACKTRACE_MAX_LENGTH = 2000

        internal const val BINARYIMAGES_MAX_LENGTH = 3000

        internal const val MESSAGE_MAX_LENGTH = 125

        // Mutable so code in the same module can swap the generator; it is read again at every
        // construction.
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        // Uses take, so shorter strings pass unchanged and null optional fields stay null. For
        // example, a 2500-character stackTrace keeps its first 2000 characters.
        public operator fun invoke(
            classification: IdentityTokenErrorV2Classification,
            scope: IdentityTokenErrorV2Scope = IdentityTokenErrorV2Scope.BACKGROUND,
            stackTrace: String,
            binaryImages: String? = null,
            message: String? = null
        ): IdentityTokenErrorV2Error = IdentityTokenErrorV2Error(
            classification = classification,
            scope = scope,
            stackTrace = stackTrace.take(STACKTRACE_MAX_LENGTH),
            binaryImages = binaryImages?.take(BINARYIMAGES_MAX_LENGTH),
            message = message?.take(MESSAGE_MAX_LENGTH)
        )
    }
}
