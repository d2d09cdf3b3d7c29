/*
 * Holds one configuration error's details and an id for each instance. The constructor is private,
 * so callers go through the companion invoke, which trims the message and stack trace to their
 * limits before building the object. The id comes from the companion's uuidProvider when each
 * instance is constructed.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

/**
 * Detailed error information.
 */
@Serializable
public class PlatformConfigurationErrorV1Error private constructor(
    /**
     * Error classification.
     */
    public val classification: PlatformConfigurationErrorV1Classification,
    /**
     * Scope of the error. Default: BACKGROUND
     */
    public val scope: PlatformConfigurationErrorV1Scope = PlatformConfigurationErrorV1Scope.BACKGROUND,
    /**
     * Short description of error. Maximum string length: 125
     */
    public val message: String? = null,
    /**
     * Stack trace of the error. Maximum string length: 3000
     */
    public val stackTrace: String? = null,
) {
    /**
     * Internal ID of this error occurrence. Format is UUID.
     */
    internal val id: String = uuidProvider.newUuid()

    public companion object {
        // All instances share this provider, so reassigning it changes the ids of instances built
        // afterwards but not of existing ones.
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        // For example, a 200-character message passed to invoke keeps only its first 125
        // characters.
        public const val MESSAGE_MAX_LENGTH: Int = 125

        public const val STACKTRACE_MAX_LENGTH: Int = 3000

        // Lets callers write PlatformConfigurationErrorV1Error(...) despite the private
        // constructor. A null message or stackTrace stays null, and strings within the limits pass
        // through unchanged.
        public operator fun invoke(
            classification: PlatformConfigurationErrorV1Classification,
            scope: PlatformConfigurationErrorV1Scope = PlatformConfigurationErrorV1Scope.BACKGROUND,
            message: String? = null,
            stackTrace: String? = null,
        ): PlatformConfigurationErrorV1Error = PlatformConfigurationErrorV1Error(
            classification = classification,
            scope = scope,
            message = message?.take(PlatformConfigurationErrorV1Error.MESSAGE_MAX_LENGTH),
            stackTrace = stackTrace?.take(PlatformConfigurationErrorV1Error.STACKTRACE_MAX_LENGTH),
        )
    }
}
