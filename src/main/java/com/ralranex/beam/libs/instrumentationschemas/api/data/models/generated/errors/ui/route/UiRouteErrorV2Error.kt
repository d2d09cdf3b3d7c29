/*
 * Holds the detail of a route error: a classification, a scope that defaults to
 * TECHNICAL_UNEXPECTED, three optional free-text fields and an internal id. Callers build it
 * through the companion invoke because the constructor is private; invoke truncates the text
 * fields before construction, and the id defaults to a value from uuidProvider.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
public class UiRouteErrorV2Error private constructor(
    public val classification: UiRouteErrorV2Classification,
    public val scope: UiRouteErrorV2Scope =
        UiRouteErrorV2Scope.TECHNICAL_UNEXPECTED,
    public val binaryImages: String? = null,
    public val message: String? = null,
    public val stackTrace: String? = null,
    internal val id: String = uuidProvider.newUuid(),
) {
    public companion object {
        /**
         * invoke repeats these limits as literal numbers, so a change here must also be made
         * there.
         */
        public const val BINARYIMAGES_MAX_LENGTH: Int = 3000

        /**
         * Example: a 200-character message keeps only its first 125 characters, while a null
         * message stays null.
         */
        public const val MESSAGE_MAX_LENGTH: Int = 125

        public const val STACKTRACE_MAX_LENGTH: Int = 3000

        internal var uuidProvider: UuidProvider = defaultUuidProvider

        // Truncates the free-text fields to their maximum lengths.
        public operator fun invoke(
            classification: UiRouteErrorV2Classification,
            scope: UiRouteErrorV2Scope = UiRouteErrorV2Scope.TECHNICAL_UNEXPECTED,
            binaryImages: String? = null,
            message: String? = null,
            stackTrace: String? = null,
        ): UiRouteErrorV2Error = UiRouteErrorV2Error(
            classification = classification,
            scope = scope,
            binaryImages = binaryImages?.take(3000),
            message = message?.take(125),
            stackTrace = stackTrace?.take(3000)
        )
    }
}
