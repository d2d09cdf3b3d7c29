/*
 * Builds the error part of a UI localization error event, cutting the message and stack trace to
 * fixed lengths and giving each instance an id from a swappable provider.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.localization

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
public class UiLocalizationErrorV1Error @Suppress("ConstructorParameterNaming") private constructor(
    public val classification: UiLocalizationErrorV1Classification,
    public val message: String? = null,
    public val stackTrace: String? = null,
    public val scope: String = "USER_FACING"
) {
    /**
     * Drawn at construction from whatever uuidProvider holds at that moment, so swapping the
     * provider affects only objects made afterwards.
     */
    internal val id: String = uuidProvider.newUuid()

    public companion object {
        public const val MESSAGE_MAX_LENGTH: Int = 125
        public const val STACKTRACE_MAX_LENGTH: Int = 3000

        @Suppress("MemberNameEqualsClassName")
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        // The only way to build one from outside; a 200-character message keeps its first 125,
        // nulls stay null, and scope is left at USER_FACING.
        public operator fun invoke(
            classification: UiLocalizationErrorV1Classification,
            message: String? = null,
            stackTrace: String? = null
        ): UiLocalizationErrorV1Error =
            UiLocalizationErrorV1Error(
                classification = classification,
                message = message?.take(MESSAGE_MAX_LENGTH),
                stackTrace = stackTrace?.take(STACKTRACE_MAX_LENGTH)
            )
    }
}
