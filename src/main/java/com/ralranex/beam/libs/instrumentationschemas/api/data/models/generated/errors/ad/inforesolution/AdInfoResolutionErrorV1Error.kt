/*
 * Error record for the ad info resolution event. The constructor is private, so callers build it
 * through the companion invoke. Invoke caps the stack trace and message lengths, and the id
 * default draws a fresh value from the companion's current uuidProvider.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.inforesolution

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
public class AdInfoResolutionErrorV1Error private constructor(
    public val classification: AdInfoResolutionErrorV1Classification,
    public val scope: AdInfoResolutionErrorV1Scope = AdInfoResolutionErrorV1Scope.BACKGROUND,
    public val stackTrace: String,
    public val message: String? = null,
    internal val id: String = uuidProvider.newUuid()
) {
    public companion object {

        public const val MESSAGE_MAX_LENGTH: Int = 125
        public const val STACKTRACE_MAX_LENGTH: Int = 3000

        @Suppress("ktlint")
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        public operator fun invoke(
            classification: AdInfoResolutionErrorV1Classification,
            scope: AdInfoResolutionErrorV1Scope = AdInfoResolutionErrorV1Scope.BACKGROUND,
            stackTrace: String,
            message: String? = null
        ): AdInfoResolutionErrorV1Error {
            // take keeps the leading characters, so a 5000-character stack trace is cut to its
            // first 3000, a 100-character message stays whole, and a null message stays null.
            return AdInfoResolutionErrorV1Error(
                classification,
                scope,
                stackTrace = stackTrace.take(STACKTRACE_MAX_LENGTH),
                message = message?.take(MESSAGE_MAX_LENGTH)
            )
        }
    }
}
