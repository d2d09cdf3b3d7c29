package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

/**
 * Contains the information about the error that occured
 *
 * @constructor
 * Create new [UiLaunchErrorV1Error]
 * @param classification Affiliate-specific string enum or number code associated with issued error
 * @param scope Enum value indicating the scope of error information relevant to the user or developer investigation
 * @param message Description of the error for investigative analysis
 * @param stackTrace String containing the combined stack trace of all exceptions in the error trace
 */
@Suppress(
    "unused",
    "SpellCheckingInspection",
)
/**
 * The constructor is private so every instance goes through invoke, which applies the length
 * limits to message and stackTrace.
 */
@Serializable
public class UiLaunchErrorV1Error private constructor(
    public val classification: UiLaunchErrorV1Classification = UiLaunchErrorV1Classification.UNKNOWN,
    public val scope: UiLaunchErrorV1Scope = UiLaunchErrorV1Scope.USER_FACING,
    public val message: String? = null,
    public val stackTrace: String? = null,
) {
    /**
     * Unique identifier provided as a trackable reference for the event within all related databases
     *
     * Generated on construction and not part of the constructor.
     */
    internal val id: String = uuidProvider.newUuid()
    public companion object {
        // Example: a 200-character message keeps only its first 125 characters; a null message
        // stays null.
        public const val MESSAGE_MAX_LENGTH: Int = 125

        // Stack traces longer than 3000 characters are cut to their first 3000; shorter ones are
        // unchanged.
        public const val STACKTRACE_MAX_LENGTH: Int = 3000

        // Each new instance reads this at construction to get its id, so replacing it changes the
        // ids of all instances built afterwards.
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        /**
         * Construct a new [UiLaunchErrorV1Error]
         *
         * @param classification Affiliate-specific string enum or number code associated with issued error
         * @param scope Enum value indicating the scope of error information relevant to the user or developer
         *   investigation
         * @param message Description of the error for investigative analysis
         * @param stackTrace String containing the combined stack trace of all exceptions in the error trace
         */
        public operator fun invoke(
            classification: UiLaunchErrorV1Classification = UiLaunchErrorV1Classification.UNKNOWN,
            scope: UiLaunchErrorV1Scope = UiLaunchErrorV1Scope.USER_FACING,
            message: String? = null,
            stackTrace: String? = null,
        ): UiLaunchErrorV1Error = UiLaunchErrorV1Error(
            classification = classification,
            scope = scope,
            message = message?.take(MESSAGE_MAX_LENGTH),
            stackTrace = stackTrace?.take(STACKTRACE_MAX_LENGTH),
        )
    }
}
