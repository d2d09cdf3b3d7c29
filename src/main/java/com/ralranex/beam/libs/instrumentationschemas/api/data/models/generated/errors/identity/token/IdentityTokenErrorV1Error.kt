/*
 * Holds one token error's classification, scope, stack trace and optional message, plus a
 * generated id. The constructor is private, so code outside the class builds instances through the
 * companion's invoke. Invoke cuts the stack trace to 2000 characters and the message to 125, and a
 * null message stays null. Scope defaults to BACKGROUND.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.token

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
class IdentityTokenErrorV1Error private constructor(
    val classification: IdentityTokenErrorV1Classification,
    val scope: IdentityTokenErrorV1Scope = IdentityTokenErrorV1Scope.BACKGROUND,
    val stackTrace: String,
    val message: String? = null,
) {
    /**
     * Drawn from the companion's provider as each instance is built, so swapping that provider
     * changes only the ids of errors created afterwards.
     */
    internal val id: String = uuidProvider.newUuid()

    companion object {
        const val MESSAGE_MAX_LENGTH: Int = 125
        const val STACKTRACE_MAX_LENGTH: Int = 2000

        @Suppress("PropertyName")
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        // Truncates the stack trace and message to their maximum lengths.
        operator fun invoke(
            classification: IdentityTokenErrorV1Classification,
            scope: IdentityTokenErrorV1Scope = IdentityTokenErrorV1Scope.BACKGROUND,
            stackTrace: String,
            message: String? = null,
        ): IdentityTokenErrorV1Error = IdentityTokenErrorV1Error(
            classification = classification,
            scope = scope,
            stackTrace = stackTrace.take(STACKTRACE_MAX_LENGTH),
            message = message?.take(MESSAGE_MAX_LENGTH),
        )
    }
}
