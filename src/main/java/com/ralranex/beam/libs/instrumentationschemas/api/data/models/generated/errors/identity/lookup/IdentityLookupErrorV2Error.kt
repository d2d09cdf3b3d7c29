/*
 * Holds the error part of an identity lookup error event and keeps its text fields within fixed
 * lengths. Callers build it through the companion's invoke, which truncates the text before
 * calling the private constructor. Each new instance takes its id from the companion's shared
 * uuidProvider.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.lookup

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
public class IdentityLookupErrorV2Error private constructor(
    public val classification: IdentityLookupErrorV2Classification,
    public val scope: IdentityLookupErrorV2Scope = IdentityLookupErrorV2Scope.TECHNICAL_UNEXPECTED,
    public val stackTrace: String,
    public val binaryImages: String? = null,
    public val message: String? = null,
) {

    /**
     * Drawn once per instance at construction, so replacing uuidProvider affects only instances
     * built afterwards.
     */
    internal val id: String = uuidProvider.newUuid()

    public companion object {
        public const val BINARYIMAGES_MAX_LENGTH: Int = 3000
        public const val MESSAGE_MAX_LENGTH: Int = 125
        public const val STACKTRACE_MAX_LENGTH: Int = 2000

        internal var uuidProvider: UuidProvider = defaultUuidProvider

        // Builds an error with its text fields truncated to their maximum lengths.
        public operator fun invoke(
            classification: IdentityLookupErrorV2Classification,
            scope: IdentityLookupErrorV2Scope = IdentityLookupErrorV2Scope.TECHNICAL_UNEXPECTED,
            stackTrace: String,
            binaryImages: String? = null,
            message: String? = null,
        ): IdentityLookupErrorV2Error {
            // take keeps at most that many characters: a 2500-character stackTrace becomes its
            // first 2000, shorter text is unchanged, and null stays null.
            return IdentityLookupErrorV2Error(
                classification,
                scope,
                stackTrace.take(STACKTRACE_MAX_LENGTH),
                binaryImages?.take(BINARYIMAGES_MAX_LENGTH),
                message?.take(MESSAGE_MAX_LENGTH),
            )
        }
    }
}
