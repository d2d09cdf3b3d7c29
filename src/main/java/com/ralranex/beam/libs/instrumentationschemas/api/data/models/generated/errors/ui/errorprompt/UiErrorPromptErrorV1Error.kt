package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

/**
 *  The error fields.
 *  @property classification
 *  @property scope
 *  @property stackTrace The stack trace of the error.
 *  @property message error message
 *  @property id A unique identifier for this error occurrence.
 *  @constructor Use invoke builder to create
 */
@Serializable
class UiErrorPromptErrorV1Error private constructor(
    val classification: UiErrorPromptErrorV1Classification,
    val scope: UiErrorPromptErrorV1Scope = UiErrorPromptErrorV1Scope.USER_FACING,
    val stackTrace: String,
    val message : String? = null
) {
    /**
     * Drawn once per instance from the current provider, so each error gets its own id.
     */
    internal val id : String = uuidProvider.newUuid()

    companion object {
        // Swappable within the module. Only errors created after a swap use the new provider.
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        operator fun invoke(
            classification: UiErrorPromptErrorV1Classification,
            scope: UiErrorPromptErrorV1Scope = UiErrorPromptErrorV1Scope.USER_FACING,
            stackTrace: String,
            message: String? = null,
        ): UiErrorPromptErrorV1Error {
            // Truncation happens only here. A 3000-character stack trace keeps its first 2000
            // characters, and a null message stays null.
            return UiErrorPromptErrorV1Error(
                classification,
                scope,
                stackTrace.take(STACKTRACE_MAX_LENGTH),
                message?.take(MESSAGE_MAX_LENGTH)
            )
        }

        // Character limit for error stack trace
        const val STACKTRACE_MAX_LENGTH = 2000
        // Character limit for error message
        const val MESSAGE_MAX_LENGTH = 125
    }
}
