/*
 * Builds error records whose message and stack trace are cut to fixed maximum lengths. Callers
 * must go through the companion's invoke because the constructor is private, and each instance
 * draws its id from the companion's swappable UUID provider.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.vendor

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
public class PlatformVendorErrorV1Error private constructor(
    public val classification: String = "Error",
    public val message: String,
    public val scope: PlatformVendorErrorV1Scope = PlatformVendorErrorV1Scope.RECOVERABLE,
    public val stackTrace: String? = null,
) {
    // Assigned a fresh UUID for every new instance; not a constructor parameter.
    internal val id: String = uuidProvider.newUuid()

    public companion object {
        public const val MESSAGE_MAX_LENGTH: Int = 125
        public const val STACKTRACE_MAX_LENGTH: Int = 3000

        // Internal and mutable so that code in this module can substitute a provider; each later
        // instance reads it when constructed.
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        public operator fun invoke(
            classification: String = "Error",
            message: String,
            scope: PlatformVendorErrorV1Scope = PlatformVendorErrorV1Scope.RECOVERABLE,
            stackTrace: String? = null,
        ): PlatformVendorErrorV1Error {

            // take keeps the first N characters, so a 200-character message becomes 125; shorter
            // strings pass unchanged and a null stack trace stays null.
            return PlatformVendorErrorV1Error(
                classification = classification,
                message = message.take(MESSAGE_MAX_LENGTH),
                scope = scope,
                stackTrace = stackTrace?.take(STACKTRACE_MAX_LENGTH)
            )
        }
    }
}
