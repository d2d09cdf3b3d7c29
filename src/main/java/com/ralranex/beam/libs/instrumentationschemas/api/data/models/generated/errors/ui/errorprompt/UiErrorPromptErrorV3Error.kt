/*
 * Holds the error details of an error-prompt event. The private constructor forces creation
 * through the companion invoke, which cuts the stack trace, binary images and message to their
 * length caps before building. Each instance gets an id from the companion's replaceable
 * uuidProvider.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

/**
 * Error data
 */

@Serializable
public class UiErrorPromptErrorV3Error private constructor(
    public val classification: UiErrorPromptErrorV3Classification,
    public val scope: UiErrorPromptErrorV3Scope = UiErrorPromptErrorV3Scope.BUSINESS_EXPECTED,
    public val stackTrace: String,
    public val binaryImages: String? = null,
    public val message: String? = null,
) {

    /**
     * Computed once per instance at construction from the current uuidProvider, so replacing the
     * provider only affects instances built afterwards.
     */
    internal val id: String = uuidProvider.newUuid()

    public companion object {

        // Being an internal var, it can be reassigned from within the same module.
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        // The caps are character counts applied with take, which leaves strings already within the
        // cap unchanged.
        public const val STACKTRACE_MAX_LENGTH: Int = 2000

        public const val BINARYIMAGES_MAX_LENGTH: Int = 3000

        public const val MESSAGE_MAX_LENGTH: Int = 125

        public operator fun invoke(
            classification: UiErrorPromptErrorV3Classification,
            scope: UiErrorPromptErrorV3Scope = UiErrorPromptErrorV3Scope.BUSINESS_EXPECTED,
            stackTrace: String,
            binaryImages: String? = null,
            message: String? = null,
        ): UiErrorPromptErrorV3Error {
            // For example, a 2500-character stackTrace is cut to its first 2000 characters, a
            // 100-character message stays whole, and a null binaryImages or message stays null.
            return UiErrorPromptErrorV3Error(
                classification =  classification,
                scope =  scope,
                stackTrace =  stackTrace.take(STACKTRACE_MAX_LENGTH),
                binaryImages =  binaryImages?.take(BINARYIMAGES_MAX_LENGTH),
                message =  message?.take(MESSAGE_MAX_LENGTH),
            )
        }
    }
}
