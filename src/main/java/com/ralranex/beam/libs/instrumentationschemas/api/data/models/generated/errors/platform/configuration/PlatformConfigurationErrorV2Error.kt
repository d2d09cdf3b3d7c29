/*
 * Builds an error record for a platform configuration failure. The private constructor forces
 * creation through the companion's invoke, which cuts the message and stack trace to their limits
 * before storing them. Each instance takes an id from the companion's uuidProvider when it is
 * constructed.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
public class PlatformConfigurationErrorV2Error private constructor(
    public val classification: PlatformConfigurationErrorV2Classification,
    public val scope: PlatformConfigurationErrorV2Scope = PlatformConfigurationErrorV2Scope.BACKGROUND,
    public val message: String? = null,
    public val stackTrace: String? = null,
) {
    /**
     * Read from whichever provider the companion holds at construction, so replacing uuidProvider
     * affects only errors created afterwards.
     */
    internal val id: String = uuidProvider.newUuid()

    public companion object {
        public const val MESSAGE_MAX_LENGTH: Int = 125

        public const val STACKTRACE_MAX_LENGTH: Int = 3000

        // Mutable and shared by every instance, so internal code can swap the id source.
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        // For example, a 200-character message is stored as its first 125 characters, and a null
        // message or stack trace stays null.
        public operator fun invoke(
            classification: PlatformConfigurationErrorV2Classification,
            scope: PlatformConfigurationErrorV2Scope = PlatformConfigurationErrorV2Scope.BACKGROUND,
            message: String? = null,
            stackTrace: String? = null,
        ): PlatformConfigurationErrorV2Error = PlatformConfigurationErrorV2Error(
            classification = classification,
            scope = scope,
            message = message?.take(MESSAGE_MAX_LENGTH),
            stackTrace = stackTrace?.take(STACKTRACE_MAX_LENGTH),
        )
    }
}
