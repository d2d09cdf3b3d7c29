/*
 * A serializable launch error with a classification, a scope and three optional text fields. The
 * private constructor forces creation through the companion's invoke, which trims the text fields
 * to their length limits first. Each instance then takes its id from the shared uuidProvider.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
class UiLaunchErrorV2Error private constructor(
    /**
     * [classification of error]
     */
    val classification: UiLaunchErrorV2Classification = UiLaunchErrorV2Classification.UNKNOWN,

    /**
     * [scope of impact]
     */
    val scope: UiLaunchErrorV2Scope = UiLaunchErrorV2Scope.TECHNICAL_UNEXPECTED,

    /**
     * [Binary images list]
     */
    val binaryImages: String? = null,

    /**
     * [Launch error message]
     */
    val message: String? = null,

    /**
     * [Launch error stacktrace]
     */
    val stackTrace: String? = null

) {
    /**
     * Read from uuidProvider when the instance is built, so replacing the provider only affects
     * instances created afterwards.
     */
    internal val id: String = uuidProvider.newUuid()

    companion object {
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        const val BINARYIMAGES_MAX_LENGTH = 3000

        const val STACKTRACE_MAX_LENGTH = 3000

        // Builds an instance with the text fields truncated to their maximum lengths
        operator fun invoke(
            classification: UiLaunchErrorV2Classification = UiLaunchErrorV2Classification.UNKNOWN,

            scope: UiLaunchErrorV2Scope = UiLaunchErrorV2Scope.TECHNICAL_UNEXPECTED,

            binaryImages: String? = null,

            message: String? = null,

            stackTrace: String? = null

        ): UiLaunchErrorV2Error {
            // take keeps at most N characters and leaves shorter strings and nulls as they are;
            // for example, a 200-character message keeps only its first 125.
            return UiLaunchErrorV2Error(
                    classification,
                    scope,
                    binaryImages?.take(BINARYIMAGES_MAX_LENGTH),
                    message?.take(MESSAGE_MAX_LENGTH),
                    stackTrace?.take(STACKTRACE_MAX_LENGTH)
            )
        }

        // Declared after invoke, but as a compile-time constant its position has no effect.
        const val MESSAGE_MAX_LENGTH = 125

    }
}
