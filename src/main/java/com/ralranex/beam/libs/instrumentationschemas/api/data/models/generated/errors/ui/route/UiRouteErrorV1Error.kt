package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

/**
 * The private constructor forces creation through the companion invoke, which caps message and
 * stack trace; each instance draws a fresh id.
 */
@Serializable
public class UiRouteErrorV1Error private constructor(
    /** **Required** - Error classification. */
    public val classification: UiRouteErrorV1Classification,

    /** **Optional** - Scope of the error, user facing by default. */
    public val scope: UiRouteErrorV1Scope = UiRouteErrorV1Scope.USER_FACING,

    /** **Optional** - Human readable error message. */
    public val message: String? = null,

    /** **Optional** - Stack trace corresponding with the error message. */
    public val stackTrace: String? = null,
) {
    /**
     * OptionalWithDefault - Unique identifier associated with the error.
     * This identifier will automatically be set, and requires no input.
     */
    internal val id: String = uuidProvider.newUuid()

    public companion object {

        // Limits are in characters: a 200-character message keeps its first 125.
        public const val MESSAGE_MAX_LENGTH: Int = 125
        public const val STACKTRACE_MAX_LENGTH: Int = 3_000

        /**
         * A [UuidProvider] to be used for UUID generation.
         */
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        // Same parameters as the constructor, so call sites read like one; null text stays null.
        public operator fun invoke(
            classification: UiRouteErrorV1Classification,
            scope: UiRouteErrorV1Scope = UiRouteErrorV1Scope.USER_FACING,
            message: String? = null,
            stackTrace: String? = null,
        ): UiRouteErrorV1Error {
            // Truncate here because the fields are read-only after construction.
            return UiRouteErrorV1Error(
                classification = classification,
                scope = scope,
                message = message?.take(MESSAGE_MAX_LENGTH),
                stackTrace = stackTrace?.take(STACKTRACE_MAX_LENGTH),
            )
        }
    }
}
