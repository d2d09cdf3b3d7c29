/*
 * Builds the error record for a localization UI event. Callers must go through the companion
 * invoke, because the constructor is private. invoke truncates the free-text fields to fixed
 * maximum lengths and leaves scope at its default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.localization

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider

import kotlinx.serialization.Serializable

@Serializable
public class UiLocalizationErrorV2Error private constructor (
    public val classification: UiLocalizationErrorV2Classification,
    public val binaryImages: String? = null,
    public val message: String? = null,
    public val stackTrace: String? = null,
    public val scope: String = "TECHNICAL_UNEXPECTED",
) {
    /**
     * Taken from the companion's provider when the object is constructed, so each instance gets
     * its value from whichever provider is set at that moment.
     */
    internal val id: String = uuidProvider.newUuid()

    public companion object {
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        public const val BINARYIMAGES_MAX_LENGTH: Int = 3000

        public const val MESSAGE_MAX_LENGTH: Int = 125

        public const val STACKTRACE_MAX_LENGTH: Int = 3000

        // Truncates with take, so a 200-character message keeps its first 125 characters. Null
        // inputs stay null, and shorter strings pass through unchanged. Scope is not a parameter
        // here, so errors built this way always carry its default.
        public operator fun invoke(
            classification: UiLocalizationErrorV2Classification,
            binaryImages: String? = null,
            message: String? = null,
            stackTrace: String? = null,
        ): UiLocalizationErrorV2Error = UiLocalizationErrorV2Error(
            classification = classification,
            binaryImages = binaryImages?.take(BINARYIMAGES_MAX_LENGTH),
            message = message?.take(MESSAGE_MAX_LENGTH),
            stackTrace = stackTrace?.take(STACKTRACE_MAX_LENGTH),
        )
    }
}
