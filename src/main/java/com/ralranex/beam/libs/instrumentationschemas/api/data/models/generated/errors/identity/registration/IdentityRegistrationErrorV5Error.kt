/*
 * Holds the error part of a registration error event and caps the length of its text fields. The
 * constructor is private, so callers must go through the companion's invoke. Invoke cuts
 * stackTrace, binaryImages and message with take before it builds the instance, and optional
 * fields that are null stay null. Each instance gets an id from the companion's uuidProvider when
 * it is built.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
public class IdentityRegistrationErrorV5Error private constructor(
    public val classification: IdentityRegistrationErrorV5Classification,
    public val scope: IdentityRegistrationErrorV5Scope = IdentityRegistrationErrorV5Scope.TECHNICAL_UNEXPECTED,
    public val stackTrace: String,
    public val binaryImages: String? = null,
    public val message: String? = null,
) {
    /**
     * The id is drawn once, at construction, so swapping uuidProvider changes only the instances
     * built after the swap.
     */
    internal val id: String = uuidProvider.newUuid()

    public companion object {
        // Lengths count UTF-16 chars: a 5000-char trace keeps its first 3000 chars, and a shorter
        // trace passes through unchanged.
        public const val STACKTRACE_MAX_LENGTH: Int = 3000
        public const val BINARYIMAGES_MAX_LENGTH: Int = 3000
        public const val MESSAGE_MAX_LENGTH: Int = 125

        internal var uuidProvider: UuidProvider = defaultUuidProvider

        // Truncates the text fields to their maximum lengths.
        public operator fun invoke(
            classification: IdentityRegistrationErrorV5Classification,
            scope: IdentityRegistrationErrorV5Scope = IdentityRegistrationErrorV5Scope.TECHNICAL_UNEXPECTED,
            stackTrace: String,
            binaryImages: String? = null,
            message: String? = null,
        ): IdentityRegistrationErrorV5Error = IdentityRegistrationErrorV5Error(
            classification = classification,
            scope = scope,
            stackTrace = stackTrace.take(STACKTRACE_MAX_LENGTH),
            binaryImages = binaryImages?.take(BINARYIMAGES_MAX_LENGTH),
            message = message?.take(MESSAGE_MAX_LENGTH),
        )
    }
}
