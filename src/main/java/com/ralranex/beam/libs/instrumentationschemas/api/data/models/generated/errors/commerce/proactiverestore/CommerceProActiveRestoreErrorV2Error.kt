/*
 * Describes one error in a pro-active restore event: a required classification, a scope that
 * defaults to TECHNICAL_UNEXPECTED, and optional binary images, message and stack trace. Callers
 * build it through the companion's invoke, which shortens each text field to its limit before
 * calling the private constructor.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.proactiverestore

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
public class CommerceProActiveRestoreErrorV2Error private constructor(
    public val classification: CommerceProActiveRestoreErrorV2Classification,
    public val scope: CommerceProActiveRestoreErrorV2Scope = CommerceProActiveRestoreErrorV2Scope.TECHNICAL_UNEXPECTED,
    public val binaryImages: String? = null,
    public val message: String? = null,
    public val stackTrace: String? = null,
) {
    /**
     * Each instance draws this id once, at construction, from the shared uuidProvider, so changing
     * the provider only affects instances created afterwards.
     */
    internal val id: String = uuidProvider.newUuid()

    public companion object {
        public const val BINARYIMAGES_MAX_LENGTH: Int = 3000
        public const val MESSAGE_MAX_LENGTH: Int = 125
        public const val STACKTRACE_MAX_LENGTH: Int = 3000

        internal var uuidProvider: UuidProvider = defaultUuidProvider

        // Trimming keeps the leading characters. A 200-character message becomes its first 125
        // characters, shorter text is left unchanged, and null stays null.
        public operator fun invoke(
            classification: CommerceProActiveRestoreErrorV2Classification,
            scope: CommerceProActiveRestoreErrorV2Scope = CommerceProActiveRestoreErrorV2Scope.TECHNICAL_UNEXPECTED,
            binaryImages: String? = null,
            message: String? = null,
            stackTrace: String? = null,
        ): CommerceProActiveRestoreErrorV2Error = CommerceProActiveRestoreErrorV2Error(
            classification = classification,
            scope = scope,
            binaryImages = binaryImages?.take(BINARYIMAGES_MAX_LENGTH),
            message = message?.take(MESSAGE_MAX_LENGTH),
            stackTrace = stackTrace?.take(STACKTRACE_MAX_LENGTH),
        )
    }
}
