package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

/**
 * AUTO-GENERATED. Changes in this file will be lost when this file is re-generated.
 *
 * Class name: err
 */
@Serializable
public class UiErrorPromptErrorV2Error
/**
 * Private so callers build instances through the companion invoke, which applies the length caps;
 * decoding uses the generated serializer and does not truncate.
 */
private constructor(
    /** Classification of the error. */
    @Required public val classification: UiErrorPromptErrorV2Classification,
    /** Denotes the type of error and its effect on the presentation in playback. */
    public val scope: UiErrorPromptErrorV2Scope = UiErrorPromptErrorV2Scope.USER_FACING,
    /** The stack trace of the error. */
    @Required public val stackTrace: String,
    /** Human readable explanation of the error. */
    public val message: String? = null
) {
    /** Unique id of this error, taken from the current [UuidProvider]. */
    internal val id: String = uuidProvider.newUuid()

    public companion object {
        // Read once per instance when id is set, so replacing it changes only the ids of errors
        // created afterwards.
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        // Longer stack traces keep their first 2000 characters; shorter ones pass unchanged.
        internal const val STACKTRACE_MAX_LENGTH = 2000

        // A null message stays null; longer ones are cut to their first 125 characters.
        internal const val MESSAGE_MAX_LENGTH = 125

        /** Builds the error, truncating [stackTrace] and [message] to their maximum lengths. */
        public operator fun invoke(
            /** Classification of the error. */
            `classification`: UiErrorPromptErrorV2Classification,
            /** Denotes the type of error and its effect on the presentation in playback. */
            `scope`: UiErrorPromptErrorV2Scope = UiErrorPromptErrorV2Scope.USER_FACING,
            /** The stack trace of the error. */
            `stackTrace`: String,
            /** Human readable explanation of the error. */
            `message`: String? = null
        ): UiErrorPromptErrorV2Error =
            UiErrorPromptErrorV2Error(
                classification = classification,
                scope = scope,
                stackTrace = stackTrace.take(STACKTRACE_MAX_LENGTH),
                message = message?.take(MESSAGE_MAX_LENGTH)
            )
    }
}
