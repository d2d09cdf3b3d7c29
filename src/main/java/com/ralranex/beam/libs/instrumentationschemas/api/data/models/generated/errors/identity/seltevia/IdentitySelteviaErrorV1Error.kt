/*
 * Serializable error record built through the companion invoke, since its constructor is private,
 * which shortens the stack trace and message to fixed maximum lengths first. Each instance takes
 * an id from the companion's shared provider.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
public class IdentitySelteviaErrorV1Error private constructor(
    public val classification: IdentitySelteviaErrorV1Classification,
    public val scope: IdentitySelteviaErrorV1Scope = IdentitySelteviaErrorV1Scope.USER_FACING,
    public val stackTrace: String,
    public val message: String? = null,
) {
    /**
     * Drawn once at construction from the provider current at that moment, so replacing
     * uuidProvider affects only instances built afterwards.
     */
    internal val id: String = uuidProvider.newUuid()

    public companion object {
        public const val STACKTRACE_MAX_LENGTH: Int = 2000

        public const val MESSAGE_MAX_LENGTH: Int = 125

        internal var uuidProvider: UuidProvider = defaultUuidProvider

        // Truncates the stack trace and message to their maximum lengths.
        public operator fun invoke(
            classification: IdentitySelteviaErrorV1Classification,
            scope: IdentitySelteviaErrorV1Scope = IdentitySelteviaErrorV1Scope.USER_FACING,
            stackTrace: String,
            message: String? = null,
        ): IdentitySelteviaErrorV1Error {
            // take keeps the first N characters. A 3000-character stack trace keeps its first
            // 2000, a 40-character message stays whole, and a null message stays null.
            return IdentitySelteviaErrorV1Error(
                classification = classification,
                scope = scope,
                stackTrace = stackTrace.take(STACKTRACE_MAX_LENGTH),
                message = message?.take(MESSAGE_MAX_LENGTH),
            )
        }
    }
}
